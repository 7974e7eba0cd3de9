/*
 * Shows a paged feed in a pull-to-refresh list. The first page comes from the FeedUrl in the
 * RouterData intent extra, and the URL of each next page is the current packet's message. initData
 * binds the views, starts the first-page request, creates the CoreComponentAdapter and installs
 * the refresh and scroll listeners, in that order. A first-page result replaces pagerPacket,
 * rebuilds the title bar through initViews and resets the adapter's data. Scrolling down to the
 * last item appends the next page to the same packet, and isLoadingMore stops the scroll listener
 * from starting another next-page request while one is pending.
 */
package com.melvitix.iap.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.CoreComponentAdapter;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.core.bean.MenuItemBean;
import com.melvitix.iap.core.bean.PagerPacket;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.view.BetterRecyclerView;
import com.melvitix.iap.view.ToastUtil;
import com.melvitix.iap.view.VerticalSwipeRefreshLayout;
import com.melvitix.iap.view.TitlePopupMenu;
import com.easyhome.finance.R;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoActivity extends IAPRootActivity {
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private BetterRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CoreComponentAdapter adapter;
    /**
     * Holds the current items and, in its message, the URL of the next page; an empty message
     * means the scroll listener requests no more pages.
     */
    private PagerPacket pagerPacket;

    private TitlePopupMenu popupMenu;
    private String feedUrl;

    /**
     * Filled in by the scroll listener when scrolling stops, and compared with the adapter's item
     * count to detect the bottom.
     */
    private int lastVisiblePosition;
    // 是否下滑
    private boolean isScrollingDown = false;
    // 是否正在加载更多
    private boolean isLoadingMore = false;

    /**
     * Must run before loadData, because fetchFirstPage uses feedUrl and swipeRefreshLayout, which
     * are set here.
     */
    public void initListViews() {
        JSONObject  params = JsonUtils.parseObject(getIntent().getStringExtra("RouterData"));
        feedUrl = JsonUtils.optString(params, "FeedUrl");
        // popupMenu
        popupMenu = null;
        // recyclerview
        recyclerView = (BetterRecyclerView) findViewById(R.id.recyclerview);
        // swiperefreshlayout
        swipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3,
                R.color.refresh_progress_4);
        // Scaling is on, the spinner starts at offset 0, and it ends at 24dp converted to pixels,
        // e.g. 72px at a density of 3.
        swipeRefreshLayout.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The success callback of fetchFirstPage calls adapter.setData, so setupAdapter has to have
     * assigned adapter by the time that callback runs.
     */
    public void loadData() {
        // 加载第一页
        fetchFirstPage();
        // 设置RecyclerView的Adapter
        setupAdapter();
        // 设置监听器
        setupListeners();
    }

    private void setupAdapter() {
        // Before any page has arrived, pagerPacket is null and the adapter starts with null items.
        adapter = new CoreComponentAdapter(this, pagerPacket == null ? null : pagerPacket.getItems());
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {

        /*
         * 下拉刷新时用到的监听器
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                fetchFirstPage();
            }
        });

        /*
         * 用于判断是否加载更多时的监听器
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A next page is considered only after the list comes to rest following a downward
                // scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滑动
                    if (InfoActivity.this.isScrollingDown) { // 下滑
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Bottom means the last visible index plus one equals the item count, e.g.
                        // index 19 with 20 items.
                        if (lastVisiblePosition + 1 ==
                                adapter.getItemCount() && !isLoadingMore) { // 到达底部且没有加载更多
                            // Set before checking so that a second idle event cannot start another
                            // load.
                            InfoActivity.this.isLoadingMore = true;
                            // An empty message means there is no further page, so the flag is
                            // cleared at once and nothing is requested.
                            if (TextUtils.isEmpty(pagerPacket.getMessage())) {
                                isLoadingMore = false;
                            } else {
                                loadNextPage();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top of the first child, or 0 for an empty list; pull-to-refresh stays
                // enabled only while it is not above the list top, so a swipe down mid-list
                // scrolls instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                // A positive dy marks a downward scroll; zero or upward movement clears the flag,
                // so an idle event after scrolling up loads nothing.
                if (dy > 0) {
                    InfoActivity.this.isScrollingDown = true;
                } else {
                    InfoActivity.this.isScrollingDown = false;
                }
            }
        });

    }


    /**
     * 获取第一页数据
     */
    private void fetchFirstPage() {
        // 加载数据时显示刷新动画
        swipeRefreshLayout.setRefreshing(true);
        // FeedUrl网络请求第一页
        Map<String, String> params = new HashMap<>();
        // The first page is fetched from feedUrl with an empty parameter map; success replaces the
        // whole packet, so a refresh drops any pages appended before.
        RequestManager.getInstance(this).sendRequest(feedUrl, 2
                , params, new RequestManager.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // After parsing, initViews runs again so the title bar's right menu can be
                        // built from the new packet, which the first call could not do without
                        // one.
                        Logger.i(data.toString());
                        // 解析数据
                        pagerPacket = PagerPacketParser.parse(data.toString());
                        // 页面初始化
                        initViews();
                        // 更新数据
                        adapter.setData(pagerPacket.getItems());
                        // 更新界面
                        adapter.notifyDataSetChanged();
                        // 隐藏刷新条
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Object errorMsg) {
                        // 隐藏刷新条
                        swipeRefreshLayout.setRefreshing(false);
                        // With a null error only the refresh spinner is hidden and nothing is
                        // shown.
                        if (errorMsg != null) {
                            Logger.i(errorMsg.toString());
                            ToastUtil.showToast(InfoActivity.this, errorMsg.toString());
                        }


                    }
                });
    }

    /**
     * 获取下一页数据
     */
    private void loadNextPage() {
        // 显示菊花
        adapter.setLoadState(0);
        // Message网络请求下一页
        Map<String, String> params = new HashMap<>();
        // The current packet's message serves as the next page's URL.
        RequestManager.getInstance(this).sendRequest(pagerPacket.getMessage()
                , 1
                , params, new RequestManager.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Logger.i(data.toString());
                        PagerPacket next = PagerPacketParser.parse(data.toString());
                        // New items are appended to the existing packet's list and the message
                        // moves on to the next page's, so a last page with an empty message ends
                        // paging.
                        pagerPacket.getItems().addAll(next.getItems());
                        pagerPacket.setMessage(next.getMessage());
                        // 隐藏菊花
                        adapter.setLoadState(2);
                        adapter.notifyDataSetChanged();
                        isLoadingMore = false;
                    }

                    @Override
                    public void onError(Object errorMsg) {
                        // 隐藏菊花
                        adapter.setLoadState(2);
                        // Clearing the flag on failure lets the next scroll to the bottom retry
                        // with the same message.
                        isLoadingMore = false;
                        if (errorMsg != null) {
                            Logger.i(errorMsg.toString());
                        }


                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    /**
     * Sets up the back button and the title from RouterData; once a packet exists it also builds
     * the right side of the bar from the packet's right menu. That side is a 15dp icon and an
     * optional name. Clicking opens a TitlePopupMenu when the menu has items, or routes the menu
     * itself when it has none. When Title is null, only the back button is set up.
     */
    @Override
    protected void initViews() {

        getTitleBar().showLeftImage();
        getTitleBar().setLeftDrawableOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.finishActivity(InfoActivity.this);
                    }
                }
        );
        JSONObject  params = JsonUtils.parseObject(getIntent().getStringExtra("RouterData"));
        String title =  JsonUtils.optString(params, "Title");
        if (title != null) {
            getTitleBar().setCenterTitleText(title);
            getTitleBar().showCenterTitle();
            // On the first call from the base setup no packet exists yet, so the right side is
            // left as it is until fetchFirstPage calls this again.
            if (pagerPacket != null) {
                if (pagerPacket.hasRightMenu()) {
                    if (pagerPacket.getRightMenu().hasItems()) {
                        // The icon is loaded into a 15dp by 15dp box, converted with
                        // AppUtil.dpToPx, and centered inside it.
                        Picasso.with(this).load(pagerPacket.getRightMenu().getIconUrl()).resize
                                (AppUtil.dpToPx(this, 15.0F), AppUtil.dpToPx(this, 15.0F)).centerInside().into(getTitleBar().getRightImageView());
                        getTitleBar().showRightImage();

                        if (pagerPacket.getRightMenu().isShowTitle()) {
                            getTitleBar().setRightTitleText(pagerPacket.getRightMenu().getName());
                            getTitleBar().showRightTitle();
                        } else {
                            getTitleBar().hideRightTitle();
                        }

                        getTitleBar().setRightDrawableOnClickListener(
                                new SafeClickListener() {
                                    @Override
                                    public void onValidClick(View v) {
                                        // A new popup is built on every click from the packet's
                                        // current menu items, and a selected item is routed
                                        // through RouterControl.
                                        popupMenu = new TitlePopupMenu(InfoActivity.this,
                                                WindowManager.LayoutParams.WRAP_CONTENT,
                                                WindowManager.LayoutParams.WRAP_CONTENT,
                                                pagerPacket.getRightMenu().getItems());
                                        popupMenu.setListener(new TitlePopupMenu.OnItemSelectListener() {
                                            @Override
                                            public void onItemSelected(MenuItemBean item, int position) {
                                                RouterControl.getInstance(InfoActivity.this).route(InfoActivity.this,
                                                        item);
                                            }
                                        });
                                        // The single array is reused, so x is read from the icon's
                                        // screen position before y is read from the bottom line's
                                        // screen position.
                                        int[] location = new int[2];
                                        getTitleBar().getRightImageView().getLocationOnScreen(location);
                                        int rightX = location[0];
                                        getTitleBar().getBottomLine().getLocationOnScreen(location);
                                        int rightY = location[1];
                                        popupMenu.showAtPosition(getTitleBar().getRightImageView(), rightX, rightY);
                                    }
                                }
                        );
                    } else {
                        Picasso.with(this).load(pagerPacket.getRightMenu().getIconUrl()).resize
                                (AppUtil.dpToPx(this, 15.0F), AppUtil.dpToPx(this, 15.0F)).centerInside().into(getTitleBar().getRightImageView());
                        getTitleBar().showRightImage();

                        getTitleBar().setRightDrawableOnClickListener(new SafeClickListener() {
                            @Override
                            public void onValidClick(View v) {
                                // A right menu without items acts as one route target itself.
                                RouterControl.getInstance(InfoActivity.this).route(InfoActivity.this,
                                        pagerPacket.getRightMenu());
                            }
                        });

                        if (pagerPacket.getRightMenu().isShowTitle()) {
                            getTitleBar().setRightTitleText(pagerPacket.getRightMenu().getName());
                            getTitleBar().showRightTitle();
                        } else {
                            getTitleBar().hideRightTitle();
                        }
                    }
                } else {
                    // A packet without a right menu hides both the icon and the name.
                    getTitleBar().hideRightImage();
                    getTitleBar().hideRightTitle();
                }

            }
        }
    }

    @Override
    protected void initData() {
        // initListViews must run first, because loadData's request and listeners use the views and
        // feedUrl it sets.
        this.initListViews();
        this.loadData();
    }

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }
}
