/*
 * Shrinks an activity's content view to the part of the window left visible above the soft
 * keyboard, and restores full height when the keyboard goes away. attachTo must run after
 * setContentView, because the constructor takes the first child of android.R.id.content and
 * registers a global layout listener on it. That listener keeps the instance reachable and calls
 * adjustContentHeight on every layout pass.
 */
package com.melvitix.iap.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * The util class to fix the cropped screen issue when the
 * soft keyboard show.
 */
public class KeyboardResizer {

    /**
     * 被操作的View Root，即setContentView()中的布局
     */
    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Bottom edge of the visible frame at the last adjustment; it starts at 0, so the first layout
     * pass always sets a height.
     */
    private int lastVisibleHeight;

    /**
     * 将指定Activity进行软键盘处理
     */
    public static void attachTo(Activity activity) {
        new KeyboardResizer(activity);
    }

    private KeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The white decor background fills the area left below the content while the content is
        // shortened.
        activity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        // Acts only when the visible bottom has changed, so the layout pass that requestLayout
        // triggers does not resize again.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootHeight - visibleHeight;
            // A gap larger than a quarter of the root height is treated as the keyboard. With a
            // 2000px root and a visible bottom of 1200, the 800px gap exceeds 500, so the content
            // gets 1200px; a 100px gap restores the full 2000.
            if (keyboardHeight > rootHeight / 4) {
                layoutParams.height = rootHeight - keyboardHeight;
            } else {
                layoutParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 计算除去键盘显示的高度
     */
    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

}
