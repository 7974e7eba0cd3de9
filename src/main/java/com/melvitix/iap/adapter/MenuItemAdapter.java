/*
 * Fills the rows of a popup menu list. Each row has an optional 15 dp icon and an optional title,
 * both taken from MenuItemBean. Rows are recycled through a holder kept in the view tag. A missing
 * icon or title is hidden with INVISIBLE rather than GONE, so it still takes up its space.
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
import android.widget.TextView;

import com.melvitix.iap.core.bean.MenuItemBean;
import com.melvitix.iap.util.AppUtil;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MenuItemBean> items;
    public MenuItemAdapter(Context context, ArrayList<MenuItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return items != null && items.size() != 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MenuItemViewHolder();
            // Inflates with no parent. The row's layout params then come from the list when the
            // row is added.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_title_popup_item, null, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ic_item);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuItemViewHolder) convertView.getTag();
        }

        // INVISIBLE keeps the icon's space, so titles line up whether or not a row has an icon.
        // Visibility is reset on each bind because rows are recycled.
        if (!TextUtils.isEmpty(items.get(position).getIconUrl())) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            // The icon is decoded at 15 dp square. No placeholder is set.
            Picasso.with(context).load(items.get(position).getIconUrl()).config(Bitmap.Config.RGB_565).resize(AppUtil.dpToPx(context, 15.0F), AppUtil.dpToPx(context, 15.0F)).centerInside().into(viewHolder.iconView);
        } else {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE also keeps the title's space, so a row without a title keeps its height.
        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            viewHolder.titleView.setText(items.get(position).getTitle());
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class MenuItemViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
