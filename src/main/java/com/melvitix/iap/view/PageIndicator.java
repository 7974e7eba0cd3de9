/*
 * setPageCount rebuilds one square dot per page, sized and spaced from 6 dp, and highlights the
 * first. setCurrentPage recolours every dot and highlights only the one at the given index.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current page's dot highlighted.
 */
public class PageIndicator extends LinearLayout {

    private static final int CURRENT_COLOR = Color.rgb(0x2E, 0x6F, 0xD8);
    private static final int OTHER_COLOR = Color.LTGRAY;

    public PageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setPageCount(int count) {
        removeAllViews();
        // 6 dp in pixels, truncated; margins of half a dot on each side leave one dot's width
        // between dots.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrentPage(0);
    }

    public void setCurrentPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // A page outside 0 to count - 1 leaves every dot grey.
            getChildAt(i).setBackgroundColor(i == page ? CURRENT_COLOR : OTHER_COLOR);
        }
    }
}
