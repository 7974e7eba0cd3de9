/*
 * Renders a titled row of image tiles for each MoreIconBean, building one tile per sub item in
 * code on every bind. Each tile is a vertical LinearLayout with weight 1, so the tiles share the
 * row width evenly. Each holds a RecyclableImageView that Picasso fills and that routes its
 * MoreIconSubBean when tapped. Unlike the other rows in these files, isSticky returns false here.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvitix.iap.bean.MoreIconBean;
import com.melvitix.iap.bean.MoreIconSubBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.view.RecyclableImageView;
import com.melvitix.iap.viewholder.MoreIconViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 更多产品组件
 */
public class MoreIconComponent implements AdapterDelegate {

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof MoreIconBean;
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_more_icon, parent, false);
        return new MoreIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        final MoreIconBean bean = (MoreIconBean) items.get(position);
        MoreIconViewHolder holderHandler = (MoreIconViewHolder) holder;

        // The holder is reused, so old cells are removed first; without this, icons from earlier
        // binds would pile up, or stay for a null bean or an empty list.
        holderHandler.container.removeAllViews();
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            // The title is cleared so a reused holder does not show an earlier bean's title over
            // the now empty row.
            holderHandler.titleText.setText("");
            return;
        }

        holderHandler.titleText.setText(bean.getTitle());

        //循环赋值
        for (int i = 0; i < bean.getList().size(); i++) {

            // The cast requires every list entry to be a MoreIconSubBean.
            final MoreIconSubBean icon = (MoreIconSubBean) bean.getList().get(i);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each tile an equal share of the container's width.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            linearLayout.setGravity(Gravity.CENTER);

            RecyclableImageView iconImage = new RecyclableImageView(context);

            // The target width is the screen width split by the tile count, less 12 dp; for
            // example, 1080 px and 4 tiles give 270 px less 12 dp. The height is 80 dp, and
            // centerCrop fills that box, trimming the overflow. The placeholder shows until the
            // load completes.
            Picasso.with(context)
                    .load(icon.getImageUrl())
                    .config(Bitmap.Config.RGB_565)
                    .resize(DeviceUtil.getScreenWidth(context) / bean.getList().size() - AppUtil.dpToPx(context, 12),
                            AppUtil.dpToPx(context, 80))
                    .centerCrop()
                    .placeholder(R.drawable.home_vp_def)
                    .into(iconImage);

            // Each listener captures its own final icon, so a tap routes the sub item of that
            // tile.
            iconImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onValidClick(View v) {
                    RouterControl.getInstance(context).route(context, icon);
                }
            });

            linearLayout.addView(iconImage);
            holderHandler.container.addView(linearLayout);
        }
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }
}
