/*
 * Shows a list of ImageViews as a practically endless carousel. The count is Integer.MAX_VALUE,
 * and each requested position is folded back onto the list, so the same few views are reused as
 * the user scrolls. setImages must supply a non-empty list before the pager asks for pages.
 */
package com.melvitix.iap.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter{
    private ArrayList<ImageView> imageList;

    public ArrayList<ImageView> getImages() {
        return imageList;
    }

    public void setImages(ArrayList<ImageView> images) {
        this.imageList = images;
    }

    @Override
    public int getCount() {
        // The huge count lets the pager scroll as if there were no end. The real cycle length is
        // imageList.size().
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 图片循环复用，在 instantiateItem 中从旧父布局移除
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the position onto the list. For example, with 3 images, position 7 becomes 1. The
        // modulo would divide by zero on an empty list.
        position %= imageList.size();
        // Java's % keeps the sign of the dividend, so -1 % 3 is -1. This step turns it into 2.
        if (position<0){
            position = imageList.size()+position;
        }
        ImageView v = imageList.get(position);
        // A view can have only one parent. Because destroyItem never detaches anything, the view
        // may still sit in the container, and addView would throw IllegalStateException if it were
        // not removed first.
        ViewParent vp =v.getParent();
        if (vp!=null){
            ViewGroup parent = (ViewGroup)vp;
            parent.removeView(v);
        }
        container.addView(v);
        return v;
    }
}
