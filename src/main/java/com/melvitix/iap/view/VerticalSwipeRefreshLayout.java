/*
 * Lets a pull-to-refresh layout give up a gesture once the finger has moved sideways more than the
 * touch slop and more than it moved vertically, so horizontal scrollers inside keep the drag.
 * ACTION_DOWN records the start point and clears the flag. Each later ACTION_MOVE measures from
 * that point. Once a drag counts as sideways, the flag stays set for the rest of the gesture.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that leaves sideways drags to its children (banners, paged grids), so
 * only a mostly vertical pull refreshes.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The scaled touch slop: the sideways distance, in pixels, that a move must exceed before it
     * can count as horizontal.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - startX);
                // Once the flag is set, the test is skipped, so a drag that later turns vertical
                // stays with the child until the next ACTION_DOWN. Example: with slop 8, a move of
                // 20 right and 5 down gives 20 > 8 and 20 > 5, so it is horizontal.
                if (horizontalDrag || (dx > touchSlop && dx > Math.abs(event.getY() - startY))) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events and vertical moves still reach the base layout, which needs them to decide
        // on a refresh.
        return super.onInterceptTouchEvent(event);
    }
}
