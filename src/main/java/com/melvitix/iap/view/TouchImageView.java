/*
 * setData stores the regions. On each finger lift, onTouchEvent finds the first region containing
 * the point, hands it to RouterControl, and then reports a click. Every touch event is consumed.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melvitix.iap.bean.TouchImageFactorBean;
import com.melvitix.iap.core.RouterControl;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture with tappable regions: each region is given in the picture's own size (ImgWidth x
 * ImgHeight) and scaled to the view; a tap inside a region routes the region's item.
 */
public class TouchImageView extends ImageView {

    private List<TouchImageFactorBean> regions = new ArrayList<>();

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<TouchImageFactorBean> regions) {
        // Kept by reference; null becomes an empty list so regionAt can loop without a check.
        this.regions = regions == null ? new ArrayList<TouchImageFactorBean>() : regions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TouchImageFactorBean region = regionAt(event.getX(), event.getY());
            if (region != null) {
                RouterControl.getInstance(getContext()).route(getContext(), region);
            }
            // Called on every lift, hit or not, so click listeners and accessibility still see the
            // tap.
            performClick();
        }
        // Returning true for every action, including the down event, keeps the later up event
        // coming to this view.
        return true;
    }

    private TouchImageFactorBean regionAt(float x, float y) {
        for (TouchImageFactorBean region : regions) {
            try {
                // Worked out per region, because each region carries its own picture size: a
                // 750-wide picture in a 375 px view gives scaleX 0.5, so left 100 maps to 50.
                // Edges count as inside, and the first match in list order wins.
                float scaleX = getWidth() / Float.parseFloat(region.getImgWidth().trim());
                float scaleY = getHeight() / Float.parseFloat(region.getImgHeight().trim());
                if (x >= Float.parseFloat(region.getSubImgLeft().trim()) * scaleX
                        && x <= Float.parseFloat(region.getSubImgRight().trim()) * scaleX
                        && y >= Float.parseFloat(region.getSubImgTop().trim()) * scaleY
                        && y <= Float.parseFloat(region.getSubImgBottom().trim()) * scaleY) {
                    return region;
                }
            } catch (NumberFormatException | NullPointerException e) {
                // A region without numbers cannot be hit.
            }
        }
        return null;
    }
}
