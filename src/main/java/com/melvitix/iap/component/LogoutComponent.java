/*
 * Renders a full-width image row for LogoutBean items, shown only while logged in. The image
 * height is derived from the screen width and the bean's width-to-height ratio, and the icon's
 * layout params are set to that size. Picasso loads the URL resized to match, and a tap routes the
 * bean through RouterControl. Bad size data, an empty URL or the logged-out state each hide the
 * image instead.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvitix.iap.bean.LogoutBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.StringChecks;
import com.melvitix.iap.viewholder.LogoutViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 分隔符组件
 */
public class LogoutComponent implements AdapterDelegate {

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return true;
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof LogoutBean;
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_logout, parent, false);
        return new LogoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        LogoutViewHolder holderHandler = (LogoutViewHolder) holder;
        // The cast relies on isForViewType having matched a LogoutBean at this position.
        final LogoutBean bean = (LogoutBean) items.get(position);

        if (AppConfig.loggedIn) {
            // Width and height must both be non-empty and numeric, and the width not 0. Otherwise
            // this logs, hides the image and returns.
            if (bean.getImageSize() == null || TextUtils.isEmpty(bean.getImageSize().getHeight()) ||
                    TextUtils.isEmpty(bean.getImageSize().getWidth()) ||
                    !StringChecks.isNumeric(bean.getImageSize().getWidth()) ||
                    !StringChecks.isNumeric(bean.getImageSize().getHeight()) ||
                    Integer.parseInt(bean.getImageSize().getWidth()) == 0) {

                com.orhanobut.logger.Logger.d("分隔符阶段:ImageSize字段数据异常");
                holderHandler.getIconView().setVisibility(View.GONE);
                return;
            }

            int viewWidth = DeviceUtil.getScreenWidth(context);
            // The height keeps the bean's aspect ratio in integer math. For example, a 1080 screen
            // with size 750 wide by 200 high gives 1080 * 200 / 750 = 288. Multiplying before
            // dividing keeps precision, but the product must fit in an int.
            int viewHeight = viewWidth * Integer.parseInt(bean.getImageSize().getHeight()) / Integer.parseInt(bean.getImageSize().getWidth());

            // The cast requires the icon's parent to be a RelativeLayout, since its layout params
            // are read as RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderHandler.getIconView().getLayoutParams();
            params.width = viewWidth;
            params.height = viewHeight;
            holderHandler.getIconView().setLayoutParams(params);

            if (!TextUtils.isEmpty(bean.getImageUrl())) {

                // The bitmap is resized to the same size set on the params above and decoded as
                // RGB_565, which has no alpha and uses two bytes per pixel.
                Picasso.with(context)
                        .load(bean.getImageUrl())
                        .config(Bitmap.Config.RGB_565)
                        .resize(viewWidth, viewHeight)
                        .into(holderHandler.getIconView());

                holderHandler.getIconView().setVisibility(View.VISIBLE);

                // The route target is the bean itself, not a sub item; SafeClickListener calls
                // onValidClick for a tap it accepts.
                holderHandler.getIconView().setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onValidClick(View v) {
                        RouterControl.getInstance(context).route(context, bean);
                    }
                });
            } else {
                holderHandler.getIconView().setVisibility(View.GONE);
            }
        } else {
            // When logged out, no size is computed and no image is loaded.
            holderHandler.getIconView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }
}
