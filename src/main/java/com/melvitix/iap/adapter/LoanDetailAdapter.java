/*
 * Pages through a list of views and supplies each page's title from a parallel array. The pager's
 * tab strip reads those titles. Views are added on creation and removed on destruction.
 */
package com.melvitix.iap.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LoanDetailAdapter extends PagerAdapter{
    private List<View> views;
    private String[] titles;

    public LoanDetailAdapter(List<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null view list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The test means position < views.size(). For example, with 3 views, position 2 reads
        // titles[2] and position 3 gives "". titles must have at least as many entries as views,
        // or indexing throws.
        return position + 1 <= views.size() ? titles[position] : "";
    }


}
