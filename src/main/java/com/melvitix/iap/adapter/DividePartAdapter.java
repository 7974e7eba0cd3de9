/*
 * Binds DividePartSubBean items into grid cells. Each cell shows a Picasso image in a square one
 * quarter of the screen width wide, with an optional title under it. Cells are recycled through a
 * view holder kept as the view's tag, so the findViewById lookups run only when a cell is first
 * inflated.
 */
package com.melvitix.iap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.iap.bean.DividePartSubBean;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DividePartAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DividePartSubBean> items;

    public DividePartAdapter(Context context, ArrayList<DividePartSubBean> items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero cells, so getView is never called for such a list.
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DividePartViewHolder viewHolder;

        // A view handed back for reuse already carries its holder in its tag. Only a fresh inflate
        // needs the lookups.
        if (view == null) {
            viewHolder = new DividePartViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_view_dividepart_item, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.menu);
            viewHolder.titleView = (TextView) view.findViewById(R.id.menu_title);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.ll_container);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DividePartViewHolder) view.getTag();
        }
        // The side length is a quarter of the screen width in pixels. For example, 1080 px gives
        // 270 px. The same value is used for the layout size and the decode size, so the bitmap
        // matches the view.
        int w = context.getResources().getDisplayMetrics().widthPixels / 4;
        // The cast requires the image view's parent in the layout to be a LinearLayout. Any other
        // parent would throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        lp.width = w;
        lp.height = w;
        viewHolder.imageView.setLayoutParams(lp);

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. centerInside keeps the
        // whole image inside the w×w box. The placeholder shows until loading finishes.
        Picasso.with(context).load(items.get(i).getImageUrl()).config(Bitmap.Config.RGB_565).resize(w,w).centerInside().placeholder(R.drawable.home_vp_def).into(viewHolder.imageView);

        // The visibility is set in both branches because a recycled cell may still hold the
        // previous item's state. GONE also removes the empty title's space.
        if (!TextUtils.isEmpty(items.get(i).getTitle())) {
            viewHolder.titleView.setText(items.get(i).getTitle());
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the views found in a cell, so a reused cell skips the lookups.
     */
    class DividePartViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private LinearLayout container;
    }
}
