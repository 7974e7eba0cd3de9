/*
 * Fills a grid with menu icons, each showing an image loaded at 55 dp square and an action name.
 * Rows reuse a view holder stored in the view's tag. setItems replaces the data, but the grid
 * redraws only after notifyDataSetChanged is called.
 */
package com.melvitix.iap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.iap.bean.MenuIconSubBean;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuIconAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MenuIconSubBean> items;
    public MenuIconAdapter(Context context, ArrayList<MenuIconSubBean> items){
        this.context=context;
        this.items=items;
    }

    /**
     * Swaps the list reference only. The caller must call notifyDataSetChanged to refresh the
     * grid.
     */
    public void setItems(ArrayList<MenuIconSubBean> items){
        this.items=items;
    }

    private int dpToPx(float val) {
        // Scales by screen density and adds 0.5 before truncating, which rounds to the nearest
        // pixel. For example, 55 dp at density 1.5 is 82.5 + 0.5 = 83.0, which gives 83 px.
        return (int) (val * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return items == null ? 0 : items.size();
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
        MenuIconViewHolder viewHolder;

        // A recycled view already carries its holder in its tag. Only a new inflate performs the
        // lookups.
        if (convertView == null) {
            viewHolder = new MenuIconViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_menu_gridview_sub, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuIconViewHolder) convertView.getTag();
        }

        // The icon is decoded at 55 dp square in RGB_565 to keep memory low, and the placeholder
        // shows until loading finishes.
        Picasso.with(context).load(items.get(position).getImageUrl()).config(Bitmap.Config.RGB_565).resize(dpToPx(55), dpToPx(55)).centerInside().placeholder(R.drawable.home_vp_def).into(viewHolder.imageView);
        viewHolder.titleView.setText(items.get(position).getActionName());

        return convertView;
    }

    private class MenuIconViewHolder {
        ImageView imageView;
        TextView titleView;
    }
}
