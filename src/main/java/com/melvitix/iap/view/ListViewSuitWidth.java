/*
 * When the parent does not fix the width, onMeasure builds every row from the adapter and measures
 * each with no limit. It then forces an exact width of the widest row plus the side padding before
 * the normal measuring runs.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list as wide as its widest row, for popup menus.
 */
public class ListViewSuitWidth extends ListView {

    public ListViewSuitWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (adapter != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int widest = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++) {
                // Builds a new view per row with no recycled view, so every measure pass costs one
                // view per row.
                View row = adapter.getView(i, null, this);
                row.measure(unspecified, unspecified);
                widest = Math.max(widest, row.getMeasuredWidth());
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widest + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
