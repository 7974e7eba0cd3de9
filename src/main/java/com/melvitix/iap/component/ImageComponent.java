/*
 * Renders an ImageBean as a full-screen-width picture row in a RecyclerView that is assembled from
 * AdapterDelegate components. isForViewType claims the positions that hold an ImageBean, and
 * onCreateViewHolder inflates the row. onBindViewHolder loads the picture with Picasso at a size
 * derived from the bean's declared dimensions. It then gives the image view a single touch region
 * that covers the whole picture and carries the bean's url. The attach, detach and recycle hooks
 * do nothing, and the row is never sticky.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.ImageBean;
import com.melvitix.iap.bean.ImageSizeBean;
import com.melvitix.iap.bean.TouchImageFactorBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.viewholder.ImageViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageComponent implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof ImageBean;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_hot_product, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Context context, List<Object> items, final int position, RecyclerView.ViewHolder holder) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        final ImageBean imageBean = (ImageBean) items.get(position);
        final ImageSizeBean imageSizeBean = imageBean.getImageSize();
        // The bean supplies its size as strings. Float.parseFloat throws NullPointerException on
        // null and NumberFormatException on non-numeric text, so both values must be numeric, and
        // the width must be non-zero for the height calculation below.
        float imageWidth = Float.parseFloat(imageSizeBean.getWidth());
        float imageHeight = Float.parseFloat(imageSizeBean.getHeight());
        // The target height is imageHeight * screenWidth / imageWidth, truncated to int. For
        // example, a 750 x 300 image on a 1080-pixel screen is resized to 1080 x 432. RGB_565
        // stores 2 bytes per pixel and has no alpha channel.
        int screenWidth = DeviceUtil.getScreenWidth(context);
        // scale the image to the screen width, keeping its aspect ratio
        Picasso.with(context).load(imageBean.getImageUrl()).config(Bitmap.Config.RGB_565).resize(screenWidth, (int) ((imageHeight * screenWidth) / imageWidth)).placeholder(R
                .drawable.home_vp_def).into(viewHolder.imageView);
        // The region is given in the image's own coordinates as strings, running from (0, 0) to
        // (width, height). A touch anywhere on the picture therefore falls inside it and maps to
        // imageBean.getUrl().
        ArrayList<TouchImageFactorBean> factors = new ArrayList<>();
        TouchImageFactorBean item = new TouchImageFactorBean();
        item.setImgHeight(imageSizeBean.getHeight());
        item.setImgWidth(imageSizeBean.getWidth());
        item.setSubImgLeft("0");
        item.setSubImgTop("0");
        item.setSubImgBottom(imageSizeBean.getHeight());
        item.setSubImgRight(imageSizeBean.getWidth());
        item.setUrl(imageBean.getUrl());
        factors.add(item);
        viewHolder.imageView.setData(factors);

    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }
}
