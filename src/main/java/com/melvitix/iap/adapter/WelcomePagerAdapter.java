/*
 * Supplies a fixed list of views as ViewPager pages. Each view is added when its page is created
 * and removed when it is destroyed, and that view also serves as the page key.
 */
package com.melvitix.iap.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {

    private List<View> views;

    public WelcomePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the position, which is the same object instantiateItem returned.
        container.removeView(views.get(position));
    }

}
