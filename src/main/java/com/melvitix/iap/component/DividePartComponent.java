/*
 * Builds a paged grid menu from a DividePartBean whose row and column fields are numeric strings.
 * On each bind the holder's layout is cleared, the fields are checked, and then a PageGridView and
 * a PageIndicator are created and added. The inner PageGridViewAdapter serves the grid's cells and
 * handles its item clicks. The page count, rounded up from the items per page, decides whether the
 * indicator is shown and linked to the grid. A square cell sized from the screen width is inflated
 * for each entry.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.iap.bean.DividePartBean;
import com.melvitix.iap.bean.DividePartSubBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.StringChecks;
import com.melvitix.iap.view.PageGridView;
import com.melvitix.iap.view.PageIndicator;
import com.melvitix.iap.viewholder.DividePartViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DividePartComponent implements AdapterDelegate{
    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // Only beans with a non-null, non-empty list are claimed, so an empty DividePartBean falls
        // through to whichever delegate matches next.
        return items.get(position) instanceof DividePartBean && ((DividePartBean)items.get(position)).getList() != null && ((DividePartBean)items.get(position)).getList().size() != 0;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_dividepart, parent, false);
        return new DividePartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        DividePartViewHolder dividePartHolder = (DividePartViewHolder) holder;
        // Clearing first means a rebind never stacks a second grid, and any early return below
        // leaves the row empty rather than showing the previous item's grid.
        dividePartHolder.getParentLayout().removeAllViews();
        final DividePartBean dataBean = (DividePartBean) items.get(position);
        ArrayList<DividePartSubBean> allData = dataBean.getList();

		// Copying into a new list gives the adapter its own list object; the element beans are
		// still shared with the bean's list.
		ArrayList<DividePartSubBean> dataList = new ArrayList<DividePartSubBean>();
		for(int i = 0; i < allData.size();i++){
			dataList.add(allData.get(i));
		}

		// Each check logs a message and returns, leaving the cleared layout empty; the row and
		// column strings must be non-empty and pass StringChecks.isNumeric before parseInt runs.
		if (dataList == null || dataList.size() == 0) {
			com.orhanobut.logger.Logger.d("列表菜单楼层:List数据为空");
			return;
		} else if(TextUtils.isEmpty(dataBean.getRow()) || !StringChecks.isNumeric(dataBean.getRow())){
			com.orhanobut.logger.Logger.d("列表菜单楼层:行字段为空");
			return;
		} else if (TextUtils.isEmpty(dataBean.getColumns()) || !StringChecks.isNumeric(dataBean.getColumns())){
			com.orhanobut.logger.Logger.d("列表菜单楼层:列字段为空");
			return;
		}
		
        int rows = Integer.parseInt(dataBean.getRow());
        int columns = Integer.parseInt(dataBean.getColumns());
		// A zero row or column count makes the product zero, so for example rows "2" and columns
		// "0" is rejected by the second branch.
		if(rows < 0 || columns < 0){
			com.orhanobut.logger.Logger.d("列表菜单楼层:行或者列字段值小于0");
			return;
		} else if(rows * columns == 0){
			com.orhanobut.logger.Logger.d("列表菜单楼层:行或者列字段值为0");
			return;
		}

        // The grid is added before the indicator, so the indicator follows it in the parent
        // layout's child order.
        PageGridView pageGridView = new PageGridView(context);
        pageGridView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        dividePartHolder.getParentLayout().addView(pageGridView);
        PageIndicator pageIndicator = new PageIndicator(context);
        // The indicator is 15dp high; at a display density of 2.0, applyDimension gives 30 pixels.
        pageIndicator.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						15, context.getResources().getDisplayMetrics())));
		pageIndicator.setGravity(Gravity.CENTER);
		dividePartHolder.getParentLayout().addView(pageIndicator);

        // Rounds the page count up, for example 10 items on 2 rows by 4 columns: 10 % 8 is 2, so
        // 10 / 8 + 1 gives 2 pages, while 8 items give exactly 1.
        int pageCount = 0;
        int tempCount = rows * columns;
        if (dataList.size() % tempCount == 0) {
			pageCount = dataList.size() / tempCount;
		} else {
			pageCount = (dataList.size() / tempCount) + 1;
		}
        PageGridViewAdapter jadapter = new PageGridViewAdapter(context, columns, dataList);

        // The bean's colour is used only when it is non-empty and StringChecks.isColor accepts it;
        // otherwise the common_bg_color resource is used.
        if (!TextUtils.isEmpty(dataBean.getBackground()) && StringChecks.isColor(dataBean.getBackground())) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE); // 设置形状:矩形
            gd.setColor(Color.parseColor(dataBean.getBackground()));
            // COMPLEX_UNIT_PX returns the value unchanged, so the drawable is 2 pixels square at
            // any density.
            int size = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, 2, context
							.getResources().getDisplayMetrics());
            gd.setSize(size, size); // 设置尺寸
            // The indicator itself stays transparent, so only the drawable passed to setup shows
            // colour.
            pageIndicator.setBackgroundColor(Color.TRANSPARENT);
            // The grid is set up with the rows, columns and this drawable before the adapter is
            // attached below.
            pageGridView.setup(rows, columns, gd);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE); // 设置形状:矩形
            gd.setColor(context.getResources().getColor(
					R.color.common_bg_color));
            int size = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, 2, context
							.getResources().getDisplayMetrics());
            gd.setSize(size, size); // 设置尺寸
            pageIndicator.setBackgroundColor(Color.TRANSPARENT);

            pageGridView.setup(rows, columns, gd);
        }
        // The same adapter object serves the cells and receives their clicks.
        pageGridView.setAdapter(jadapter);
        pageGridView.setOnItemClickListener(jadapter);
        // With a single page the indicator is hidden with GONE, so it takes no space and is never
        // linked to the grid.
        if (pageCount > 1) {
			pageIndicator.setVisibility(View.VISIBLE);
			pageGridView.setPageIndicator(pageIndicator);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
    }

    /**
     * Serves one DividePartBean's entries to a PageGridView, holding the bind's context, its
     * column count and the copied item list.
     */
    public class PageGridViewAdapter extends PageGridView.PagingAdapter implements PageGridView.PagingDataSource{
        private Context context;
		private ArrayList<DividePartSubBean> items;
        private int columns;
        
        public PageGridViewAdapter(Context context, int columns, ArrayList<DividePartSubBean> items){
            this.context = context;
            this.items = items;
            this.columns = columns;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int position) {
            return createHolder(parent, position);
        }
		
		@Override
		public void onBindItem(RecyclerView.ViewHolder holder, int position) {
			
			bindHolder((PageGridViewHolder)holder,position);
		}

		@Override
		public int getCount() {

			// The count includes null entries, which bindHolder renders as hidden cells.
			return items.size();
		}

        @Override
        public List getItems() {
            return items;
        }

        @Override
        public Object newItem() {
            return new DividePartSubBean();
        }

        @Override
        public void onItemClick(PageGridView parent, int position) {
            // Clicks that AppUtil.isFastClick flags are dropped, and null entries are never
            // routed.
            if (!AppUtil.isFastClick()) {
				if(items.get(position)!=null){
					RouterControl router = RouterControl.getInstance(context);
					router.route(context, items.get(position));
				}
			}
        }

        public PageGridViewHolder createHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false);
            // 每个格子为屏幕宽度按列数等分的正方形
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Each cell is a square whose side is the screen width divided by the column count,
            // for example 1080 / 4 = 270 pixels.
            layoutParams.height = DeviceUtil.getScreenWidth(context) / columns;
            layoutParams.width = DeviceUtil.getScreenWidth(context) / columns;
            view.setLayoutParams(layoutParams);
            return new PageGridViewHolder(view);
        }

        public void bindHolder(PageGridViewHolder holder, int position) {
			// A null entry hides both views with GONE, while a missing image or title uses
			// INVISIBLE, so the cell keeps its space.
			if (items.get(position) != null) {
				if (TextUtils.isEmpty(items.get(position).getImageUrl())) {
					holder.iconView.setVisibility(View.INVISIBLE);
				} else {
					Picasso.with(context)
							.load(items.get(position).getImageUrl())
							.placeholder(R.drawable.home_vp_def).into(holder.iconView);
					// Visibility is reset on every bind because a reused holder may still be
					// INVISIBLE from an entry that had no image.
					holder.iconView.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(items.get(position).getTitle())) {
					holder.titleView.setText(items.get(position).getTitle());
					holder.titleView.setVisibility(View.VISIBLE);
				} else {
					holder.titleView.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.iconView.setVisibility(View.GONE);
				holder.titleView.setVisibility(View.GONE);
			}

		}
    }

    /**
     * Looks up the title, icon and container views of the layout_item cell once, when the holder
     * is created.
     */
    public static class PageGridViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout containerView;
        public PageGridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            containerView = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }
}
