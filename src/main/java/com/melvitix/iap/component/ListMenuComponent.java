/*
 * Turns a ListMenu into a vertical stack of tappable rows inside the holder's container, inflating
 * one row per non-null SubListMenu. Each row shows its title. When the menu's isShowIcon is "1", a
 * row can also show a leading icon from its own entry and a trailing image shared by the whole
 * menu. A tap routes the entry through RouterControl. The lifecycle hooks are empty and the rows
 * are never sticky.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.iap.bean.ListMenu;
import com.melvitix.iap.bean.SubListMenu;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.viewholder.ArticlesViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListMenuComponent implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof ListMenu;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_articles, parent, false);
        ArticlesViewHolder viewHolder = new ArticlesViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        final ArticlesViewHolder viewHolder = (ArticlesViewHolder) holder;
        final ListMenu listMenu = (ListMenu) items.get(position);
        // Rows are rebuilt on each bind. Without clearing, a recycled holder would pile up rows
        // from earlier binds, or keep them for a null menu or an empty list.
        viewHolder.container.removeAllViews();
        // A null menu, a null list or an empty list leaves the container empty after the clearing
        // above.
        if (listMenu != null && listMenu.getList() != null && listMenu.getList().size() != 0) {
            ArrayList<SubListMenu> menuList = listMenu.getList();
            for (int i = 0; i < menuList.size(); i++) {
                final SubListMenu subListMenu = menuList.get(i);
                // Null entries are skipped, so the number of rows can be smaller than the list
                // size.
                if (subListMenu != null) {
                    // Inflating with no parent means the layout_* attributes on the row's root are
                    // not applied. addView then gives the row the container's default layout
                    // params.
                    View convertView = LayoutInflater.from(context).inflate(R.layout.item_view_list_menu, null, false);
                    TextView title = (TextView) convertView.findViewById(R.id.tv_list_menu_content);
                    title.setText(subListMenu.getTitle());
                    // Icons appear only when isShowIcon equals exactly "1". Any other value,
                    // including null, takes the else branch, which hides both images.
                    if ("1".equals(listMenu.getIsShowIcon())) {
                        if (!TextUtils.isEmpty(subListMenu.getImageUrl())) {
                            convertView.findViewById(R.id.iv_list_menu_front).setVisibility(View.VISIBLE);
                            // The leading image comes from each entry's own imageUrl. The trailing
                            // image further down uses listMenu.getPointImageUrl, so it is the same
                            // for every row.
                            Picasso.with(context).load(subListMenu.getImageUrl()).config(Bitmap.Config.RGB_565).into((ImageView) convertView.findViewById(R.id
                                    .iv_list_menu_front));
                        } else {
                            convertView.findViewById(R.id.iv_list_menu_front).setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(listMenu.getPointImageUrl())) {
                            convertView.findViewById(R.id.iv_list_menu_last).setVisibility(View.VISIBLE);
                            Picasso.with(context).load(listMenu.getPointImageUrl()).config(Bitmap.Config.RGB_565).into((ImageView) convertView.findViewById(R.id
                                    .iv_list_menu_last));
                        } else {
                            convertView.findViewById(R.id.iv_list_menu_last).setVisibility(View.GONE);
                        }
                    } else {
                        // Without icons, the title's padding is set to zero so the text starts at
                        // the row's edge.
                        convertView.findViewById(R.id.tv_list_menu_content).setPadding(0, 0, 0, 0);
                        convertView.findViewById(R.id.iv_list_menu_front).setVisibility(View.GONE);
                        convertView.findViewById(R.id.iv_list_menu_last).setVisibility(View.GONE);
                    }
                    // The listener captures this row's final subListMenu, so each row routes its
                    // own entry.
                    convertView.setOnClickListener(new SafeClickListener() {

                        @Override
                        public void onValidClick(View view) {
                            RouterControl.getInstance(context).route(context, subListMenu);
                        }
                    });
                    viewHolder.container.addView(convertView);
                }
            }
        }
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
