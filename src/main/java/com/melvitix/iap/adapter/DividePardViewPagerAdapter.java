/*
 * Feeds a ViewPager from a prepared list of GridView pages. Each grid is attached to the pager's
 * container when its page is created and detached when the page is dropped. The GridView itself
 * serves as the page key.
 */
package com.melvitix.iap.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public class DividePardViewPagerAdapter extends PagerAdapter {
    private ArrayList<GridView> pages;

    public DividePardViewPagerAdapter(ArrayList<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view stored at the position, not the object passed in; these are the same
        // GridView because instantiateItem returned it.
        container.removeView(pages.get(position));
    }
}
