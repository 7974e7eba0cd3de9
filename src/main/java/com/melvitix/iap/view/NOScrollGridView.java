/*
 * Overrides only the height spec passed to GridView.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid inside a scrolling list: it takes the height of all its rows instead of scrolling.
 */
public class NOScrollGridView extends GridView {

    public NOScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by 2 because MeasureSpec keeps the mode in the top two bits, so the size must
        // fit in the rest.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
