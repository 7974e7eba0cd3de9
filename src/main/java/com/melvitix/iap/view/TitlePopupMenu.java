/*
 * Shows a list of MenuItemBean entries in a popup window and reports which one was tapped. The
 * constructor inflates the popup layout and sets up the list's click handler. Each showAtAnchor or
 * showAtPosition call builds a fresh MenuItemAdapter from items before showing. A tap dismisses
 * the popup, then calls the OnItemSelectListener given to setListener. The items list is kept by
 * reference, so edits made to it between shows appear at the next show.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.melvitix.iap.adapter.MenuItemAdapter;
import com.melvitix.iap.core.bean.MenuItemBean;
import com.easyhome.finance.R;

import java.util.ArrayList;

public class TitlePopupMenu extends PopupWindow
{
	/**
	 * Called after the popup has already been dismissed, with the tapped bean and its index in
	 * items.
	 */
	public interface OnItemSelectListener
	{
		public void onItemSelected(MenuItemBean bean, int position);
	}

	private ArrayList<MenuItemBean> items;
	/**
	 * Pixel margin taken off the screen width when showAtAnchor computes its x position.
	 */
	protected final int offset = 10;
	private int screenWidth;
	private int screenHeight;
	private ListViewSuitWidth titleList;
	private Context context;
	private Rect anchorRect = new Rect();
	/**
	 * Reused buffer for getLocationOnScreen, so each show avoids a new allocation; index 0 gets x,
	 * index 1 gets y.
	 */
	private final int[] location = new int[2];
	private OnItemSelectListener listener;
	private int gravity = 0;

	public TitlePopupMenu(Context context, int width, int height, ArrayList<MenuItemBean> items)
	{
		this.context = context;
		this.items = items;

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		// Read once here, so later display changes such as rotation do not reach the x computed in
		// showAtAnchor.
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;

		setWidth(width);
		setHeight(height);
		// A non-null background lets the outside touches enabled above dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(this.context).inflate(R.layout.popup_title, null));

		setupListView();
	}
	
	public TitlePopupMenu(Context context, ArrayList<MenuItemBean> items)
	{
		this(context,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				items);
	}

	private void setupListView()
	{
		titleList = (ListViewSuitWidth) getContentView().findViewById(R.id.list_title);
		titleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Dismissing first means the listener runs with the popup already closed.
				dismiss();
				if (listener != null)
					listener.onItemSelected(items.get(position), position);
			}
		});
	}

	public void showAtAnchor(View anchor)
	{
		anchor.getLocationOnScreen(location);
		anchorRect.set(location[0],
				location[1],
				location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());

		bindAdapter();

		// x = screenWidth - offset - getWidth() / 2, e.g. 1080 - 10 - 400 / 2 = 870 for a 400 px
		// popup. y is the anchor's bottom edge in screen coordinates.
		showAtLocation(anchor,
				gravity,
				screenWidth - offset - getWidth() / 2,
				anchorRect.bottom);
	}

	public void showAtPosition(View parent, int x, int y)
	{
		bindAdapter();
		showAtLocation(parent, gravity, x, y);
	}

	private void bindAdapter()
	{
		// A new adapter on every show picks up the current contents of items.
		titleList.setAdapter(new MenuItemAdapter(context, items));
	}

	/**
	 * 获得指定位置上的<tt>MenuItemBean</tt>，越界时返回 null
	 */
	public MenuItemBean getItem(int position)
	{
		return position >= 0 && position < items.size() ? items.get(position)
				: null;
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications, because the click handler
	 * checks for null.
	 */
	public void setListener(OnItemSelectListener l)
	{
		this.listener = l;
	}
}
