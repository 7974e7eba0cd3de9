/*
 * Built on ViewFlipper. setTextList makes one single-line TextView per item, using the style last
 * set by setTextStyle, and the flipper shows one child at a time. setTextStillTime sets how long
 * each one stands, setAnimTime builds the upward slide animations, and one click listener on the
 * whole view maps the displayed child back to its item. setTextStyle must come before setTextList,
 * because existing views are not restyled.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melvitix.iap.bean.NewsSubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A news ticker: one title at a time, each rolling up to the next after it has stood still; a tap
 * reports the title's item.
 */
public class AutoVerticalScrollTextView extends ViewFlipper {

    private float textSize = 14f;
    private int padding;
    /**
     * Stays 0, a fully transparent colour, until setTextStyle is called.
     */
    private int textColor;
    private long animTime = 500;
    private List<NewsSubBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(NewsSubBean item);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !items.isEmpty()) {
                    // Children are added in the same order as items, so the displayed child index
                    // picks the matching item.
                    listener.onItemClick(items.get(getDisplayedChild()));
                }
            }
        });
    }

    /** @param size text size in sp */
    public void setTextStyle(float size, int padding, int color) {
        this.textSize = size;
        this.padding = padding;
        this.textColor = color;
    }

    public void setTextStillTime(long millis) {
        // The cast truncates the millis to int; the interval is the pause between two slides.
        setFlipInterval((int) millis);
    }

    public void setAnimTime(long millis) {
        animTime = millis;
        // The incoming view starts one full height below (1f) and rises to rest, while the
        // outgoing one moves from rest to one height above (-1f), so both move up together.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(animTime);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextList(ArrayList<NewsSubBean> list) {
        // Old views are dropped first so that a repeated call replaces the titles instead of
        // adding to them. The list is kept by reference, not copied, so later changes to it shift
        // the click mapping.
        removeAllViews();
        items = list;
        for (NewsSubBean item : list) {
            TextView text = new TextView(getContext());
            text.setText(item.getTitle());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setTextColor(textColor);
            text.setPadding(padding, padding, padding, padding);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER_VERTICAL);
            addView(text);
        }
    }

    public void startAutoScroll() {
        // With zero or one title there is nothing to roll to, so flipping is not started.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopAutoScroll() {
        stopFlipping();
    }
}
