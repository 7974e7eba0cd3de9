/*
 * Serves a fixed list of views as ViewPager pages. The view for a position is added to the pager
 * when the page is created and removed when it is destroyed, and that view is also the page key.
 */
package com.melvitix.iap.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    /**
     * Has no null guard, unlike the other pager adapters here. getCount calls size() directly, so
     * the list must be non-null.
     */
    private final List<View> views;
    private Context context;

    public GuidePagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.context=context;
    }

    @Override

    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    /**
     * Matches by identity because instantiateItem returns the page view itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

}
