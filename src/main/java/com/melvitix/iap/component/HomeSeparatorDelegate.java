/*
 * Binds a separator row in the home list. It claims list items that are HomeSeparatorBean
 * instances and inflates the classification item layout into a ClassificationViewHolder. On bind
 * it fills an optional title, an optional clickable subtitle and a screen-wide image whose height
 * keeps the ratio of the bean's declared width and height. The attach, detach and recycle hooks do
 * nothing, and the row is never sticky.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvitix.iap.bean.HomeSeparatorBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.StringChecks;
import com.melvitix.iap.viewholder.ClassificationViewHolder;
import com.easyhome.finance.R;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <Creation Description="分割符的组件"/>
 */
public class HomeSeparatorDelegate implements AdapterDelegate {
    @Override
    public boolean isForViewType(List<Object> listData, int position) {
        // Selection is by type alone, so any HomeSeparatorBean at the position matches, whatever
        // its fields hold.
        return listData.get(position) instanceof HomeSeparatorBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while the
        // parent's layout params are still applied to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_class_ification, viewGroup, false);
        return new ClassificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> listData, int position, RecyclerView.ViewHolder holder) {
        ClassificationViewHolder classificationViewHolder = (ClassificationViewHolder) holder;
        final HomeSeparatorBean separator = (HomeSeparatorBean) listData.get(position);
        //1 填充数据
        if (!TextUtils.isEmpty(separator.getTitle())) {
            classificationViewHolder.titleText.setVisibility(View.VISIBLE);
            classificationViewHolder.titleText.setText(separator.getTitle());
        } else {
            // A null or empty title hides the view with GONE, so it takes no space in the row.
            classificationViewHolder.titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(separator.getSubTitle())) {
            classificationViewHolder.subTitleText.setVisibility(View.VISIBLE);
            classificationViewHolder.subTitleText.setText(separator.getSubTitle()); //设置分割符标题
            //2 组件点击事件
            classificationViewHolder.subTitleText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onValidClick(View view) {
                    // Only the subtitle reacts to taps, and it hands the whole separator bean
                    // captured for this bind to RouterControl.
                    RouterControl.getInstance(context).route(context, separator);
                }
            });
        } else {
            classificationViewHolder.subTitleText.setVisibility(View.GONE);
        }
        //3 进行判空处理
        if (separator.getImageSize() != null && !TextUtils.isEmpty(separator.getImageSize().getHeight())
                && !TextUtils.isEmpty(separator.getImageSize().getWidth())) { //ImageSize字段不为空
            // Integer.parseInt below runs only after StringChecks.isNumber accepts both width and
            // height; a width of 0 is refused as well.
            if (StringChecks.isNumber(separator.getImageSize().getWidth()) && //进行width height 数字类型的判断
                    (StringChecks.isNumber(separator.getImageSize().getHeight()))
                    && Integer.parseInt(separator.getImageSize().getWidth()) != 0) {
                // The image width is the device screen width reported by DeviceUtil, not the width
                // of the parent view.
                int widthPixels = DeviceUtil.getScreenWidth(context);
                // Multiplying before dividing keeps integer precision. For example, width "750"
                // and height "200" on a 1080-pixel screen give 200*1080/750 = 288.
                int defaultHeight = Integer.parseInt(separator.getImageSize().getHeight()) * widthPixels / Integer.parseInt(separator.getImageSize().getWidth());
                // The cast assumes separatorImage sits inside a RelativeLayout in this layout; any
                // other params type would throw ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) classificationViewHolder.separatorImage.getLayoutParams();
                layoutParams.width = widthPixels; //宽
                layoutParams.height = defaultHeight; //高
                classificationViewHolder.separatorImage.setLayoutParams(layoutParams); //设置宽高
                // Color.parseColor is reached only after StringChecks.isColor accepts the
                // background string. When the check fails, the view keeps its current background.
                if (!TextUtils.isEmpty(separator.getBackground()) && StringChecks.isColor(separator.getBackground())) { //背景色非空，且是颜色格式，解析
                    classificationViewHolder.separatorImage.setBackgroundColor(Color.parseColor(separator.getBackground()));
                }
                //判空 & 加载图片
                if (!TextUtils.isEmpty(separator.getImageUrl())) { //图片非空，填充图片
                    // Resizing to the computed box decodes the bitmap at its displayed size, and
                    // RGB_565 stores two bytes per pixel with no alpha channel.
                    Picasso.with(context).load(separator.getImageUrl()).config(Bitmap.Config.RGB_565).resize(widthPixels, defaultHeight).into(classificationViewHolder.separatorImage);
                }
            } else {
                // Both invalid-size paths only log, so the image view keeps whatever size and
                // content it already had.
                Logger.d("分隔符阶段:ImageSize字段数据异常"); //无处理界面
            }
        } else { //ImageSize字段空
            Logger.d("分隔符阶段:ImageSize字段数据异常"); //无处理界面
        }
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSticky(List<Object> listData, int position) {
        // Returns false for every position.
        return false;
    }
}
