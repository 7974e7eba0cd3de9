/*
 * Shows one home tab as a scrolling list with pull-to-refresh and a title bar driven by server
 * data. The first onShow requests the tab's feed URL, creates the adapter and refresh listener,
 * and marks the page loaded. Each successful feed response replaces pagerPacket, redraws the title
 * bar menus and resets the adapter data. Scrolling to the last row uses the packet's message as a
 * next-page address and appends items. The loadingMore flag keeps a second append from starting
 * while one is pending, and pagerPacket is read by the scroll listener, the title bar click
 * handlers and both request callbacks.
 */
package com.melvitix.iap.page;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.core.CoreComponentAdapter;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.MenuItemBean;
import com.melvitix.iap.core.bean.PagerPacket;
import com.melvitix.iap.core.bean.Tabs;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.view.TitleBarView;
import com.melvitix.iap.view.TitlePopupMenu;
import com.melvitix.iap.view.ToastUtil;
import com.melvitix.iap.view.VerticalSwipeRefreshLayout;
import com.easyhome.finance.R;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePage extends BasePage {

    /**
     * recyclerView, swipeRefreshLayout, layoutManager and popupMenu are assigned in createView,
     * which runs during the super constructor. They must stay without initializers, because an
     * initializer would run after super returns and overwrite them.
     */
    private RecyclerView recyclerView;
    private Tabs tabs;
    /**
     * Prefix joined to a tab title that names an image file, to build the centre title image URL.
     */
    private String imageBaseUrl;
    private CoreComponentAdapter adapter;
    /**
     * Latest parsed feed, null until the first request succeeds. Its message holds the next-page
     * address, and its item list is the one handed to the adapter.
     */
    private PagerPacket pagerPacket;
    private TitlePopupMenu popupMenu;
    private int pageOffset;
    private LinearLayoutManager layoutManager;
    private TitleBarView titleBar;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private boolean initialized = false;
    /**
     * Set before a next-page request and cleared in both of its callbacks; the scroll listener
     * checks it, so further scrolling cannot start a second request meanwhile.
     */
    private boolean loadingMore = false;

    /**
     * super(act) has already run createView, so tabs, imageBaseUrl and titleBar are still null
     * there; createView does not use them.
     */
    public HomePage(Activity act, TitleBarView tb, String imgBaseUrl, Tabs tab) {
        super(act);
        tabs = tab;
        imageBaseUrl = imgBaseUrl;
        titleBar = tb;
    }

    @Override
    public View createView() {
        popupMenu = null;
        View v = View.inflate(activity, R.layout.home_pager, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        swipeRefreshLayout = (VerticalSwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.refresh_progress_4);
        // The refresh spinner moves from offset 0 to 24dp while scaling in. applyDimension
        // converts dp to pixels using screen density, so 24dp at density 2.0 becomes 48px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, activity.getResources().getDisplayMetrics()));

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 滑到底部且报文带有下一页地址时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll, with no request pending, a loaded feed and a
                // non-empty next-page message, and only when the last visible row is the adapter's
                // last item. For example, with 20 items a last visible position of 19 gives 19 + 1
                // == 20.
                if (dy > 0 && !loadingMore && pagerPacket != null && !TextUtils.isEmpty(pagerPacket.getMessage())
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Set before the request starts, so scroll events that arrive while it runs
                    // fail the check above.
                    loadingMore = true;
                    loadMoreData();
                }
            }
        });

        return v;
    }

    /**
     * On the first show the request is sent before initAdapter runs. onSuccess uses adapter, so
     * its callback must arrive after initAdapter. A pull refresh clears the loaded flag, so the
     * next onShow repeats this whole setup.
     */
    public void onShow() {
        if (!isLoaded()) {
            loadHomeData();
            initAdapter();
            setupRefresh();
            setLoaded(true);
        }
        // Runs on every show, so the title bar shows this page's title and menus each time the
        // page appears.
        updateTitleBar();
    }

    private void initAdapter() {
        // pagerPacket is null on the first show, so the adapter starts with null data. After a
        // pull refresh has cleared the loaded flag, a new adapter is built from the current items.
        adapter = new CoreComponentAdapter(activity, pagerPacket == null ? null : pagerPacket.getItems());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void refresh() {
        if (titleBar != null) {
            updateTitleBar();
        }
    }

    @Override
    public Tabs getTabs() {
        return tabs;
    }

    /**
     * A tab title ending in .png or .jpg is loaded from imageBaseUrl plus that title and fitted
     * inside a box of screen width minus dpToPx(100) by dpToPx(30). For example, if
     * dpToPx(activity, 100) returns 300 on a 1080px-wide screen, the box is 780 wide. Any other
     * title is shown as centre text.
     */
    private void updateTitleBar() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        if (tabs.getTabTitle().endsWith(".png") || tabs.getTabTitle().endsWith(".jpg")) {
            titleBar.hideCenterTitle();
            Picasso.with(activity).load(imageBaseUrl + tabs.getTabTitle()).resize(width - AppUtil.dpToPx(activity, 100), AppUtil.dpToPx(activity, 30)).centerInside().into(titleBar.getCenterImageView());
            titleBar.showCenterImage();
        } else {
            titleBar.setCenterTitleText(tabs.getTabTitle());
            titleBar.hideCenterImage();
            titleBar.showCenterTitle();
        }

        // Before the first successful feed there is no menu data, so only the centre is updated
        // and the side items keep whatever state they already had.
        if (pagerPacket == null) {
            return;
        }

        // A side menu that has items opens a popup of filtered entries on click; one without items
        // routes straight to the menu itself. Left icons are resized to 17dp squares.
        if (pagerPacket.hasLeftMenu()) {
            if (pagerPacket.getLeftMenu().hasItems()) {
                titleBar.showLeftImage();
                Picasso.with(activity).load(pagerPacket.getLeftMenu().getIconUrl()).resize(AppUtil.dpToPx(activity, 17), AppUtil.dpToPx(activity, 17)).into(titleBar.getLeftImageView());

                if (pagerPacket.getLeftMenu().isShowTitle()) {
                    titleBar.setLeftTitleText(pagerPacket.getLeftMenu().getName());
                    titleBar.showLeftTitle();
                } else {
                    titleBar.hideLeftTitle();
                }

                titleBar.setLeftDrawableOnClickListener(new SafeClickListener() {
                    @Override
                    public void onValidClick(View view) {
                        // A new popup is built on each click from the current pagerPacket field,
                        // so a refreshed feed's items are used without registering the listener
                        // again.
                        popupMenu = new TitlePopupMenu(activity, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, filterMenuItems(pagerPacket.getLeftMenu().getItems()));
                        popupMenu.setListener(new TitlePopupMenu.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(MenuItemBean bean, int position) {
                                RouterControl.getInstance(activity).route(activity, bean);
                            }
                        });

                        // getLocationOnScreen fills the array with [x, y]. Only y is used here, so
                        // the bottom line's screen height becomes the vertical position and x is
                        // 0.
                        int[] location = new int[2];
                        titleBar.getBottomLine().getLocationOnScreen(location);
                        int y = location[1];
                        popupMenu.showAtPosition(titleBar.getLeftImageView(),
                                0, y);
                    }
                });
            } else {
                Picasso.with(activity).load(pagerPacket.getLeftMenu().getIconUrl()).resize(AppUtil.dpToPx(activity, 17), AppUtil.dpToPx(activity, 17)).into(titleBar.getLeftImageView());
                titleBar.showLeftImage();
                titleBar.setLeftDrawableOnClickListener(new SafeClickListener() {
                    @Override
                    public void onValidClick(View view) {
                        // pagerPacket is read at click time, so the route uses the latest feed's
                        // left menu.
                        RouterControl.getInstance(activity).route(activity, pagerPacket.getLeftMenu());
                    }
                });

                if (pagerPacket.getLeftMenu().isShowTitle()) {
                    titleBar.setLeftTitleText(pagerPacket.getLeftMenu().getName());
                    titleBar.showLeftTitle();
                } else {
                    titleBar.hideLeftTitle();
                }
            }
        } else {
            titleBar.hideLeftImage();
            titleBar.hideLeftTitle();
        }

        if (pagerPacket.hasRightMenu()) {
            if (pagerPacket.getRightMenu().hasItems()) {
                // The right icon is scaled to fit within 72dp by 17dp, and centerInside keeps its
                // aspect ratio inside that box.
                Picasso.with(activity).load(pagerPacket.getRightMenu().getIconUrl()).resize(AppUtil.dpToPx(activity, 72), AppUtil.dpToPx(activity, 17)).centerInside().into(titleBar.getRightImageView());
                titleBar.showRightImage();
                if (pagerPacket.getRightMenu().isShowTitle()) {
                    titleBar.setRightTitleText(pagerPacket.getRightMenu().getName());
                    titleBar.showRightTitle();
                } else {
                    titleBar.hideRightTitle();
                }

                titleBar.setRightDrawableOnClickListener(new SafeClickListener() {
                    @Override
                    public void onValidClick(View view) {
                        popupMenu = new TitlePopupMenu(activity, ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, filterMenuItems(pagerPacket.getRightMenu().getItems()));
                        popupMenu.setListener(new TitlePopupMenu.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(MenuItemBean bean, int position) {
                                RouterControl.getInstance(activity).route(activity, bean);
                            }
                        });

                        // The same array serves both calls: x is read from the right icon before
                        // the second call overwrites the array with the bottom line's coordinates.
                        int[] location = new int[2];
                        titleBar.getRightImageView().getLocationOnScreen(location);
                        int x = location[0];
                        titleBar.getBottomLine().getLocationOnScreen(location);
                        int y = location[1];

                        popupMenu.showAtPosition(titleBar.getRightImageView(),
                                x, y);
                    }
                });
            } else {
                Picasso.with(activity).load(pagerPacket.getRightMenu().getIconUrl()).resize(AppUtil.dpToPx(activity, 72), AppUtil.dpToPx(activity, 17)).centerInside().into(titleBar.getRightImageView());
                titleBar.showRightImage();
                titleBar.setRightDrawableOnClickListener(new SafeClickListener() {
                    @Override
                    public void onValidClick(View view) {
                        RouterControl.getInstance(activity).route(activity, pagerPacket.getRightMenu());
                    }
                });

                if (pagerPacket.getRightMenu().isShowTitle()) {
                    titleBar.setRightTitleText(pagerPacket.getRightMenu().getName());
                    titleBar.showRightTitle();
                } else {
                    titleBar.hideRightTitle();
                }
            }
        } else {
            titleBar.hideRightImage();
            titleBar.hideRightTitle();
        }
    }

    // 过滤菜单数据：按配置和角色类型移除url为"company"的项
    private ArrayList<MenuItemBean> filterMenuItems(ArrayList<MenuItemBean> origin) {
        ArrayList<MenuItemBean> items = null;

        if (origin != null && !(origin.size() == 0)) {
            items = new ArrayList<>();
            items.addAll(origin);
            for (int i = 0; i < items.size(); ++i) {
                if ("company".equals(items.get(i).getUrl())) {
                    if (AppConfig.companyEnabled) {
                        if (!SessionManager.getInstance().isEnterpriseUser()) {
                            // Decrementing i after the removal keeps the index on the element that
                            // shifted into this slot, so consecutive company entries are each
                            // checked.
                            items.remove(i);
                            i--;
                        }
                    } else {
                        items.remove(i);
                        i--;
                    }
                }
            }
        } else {
            items = origin;
        }
        return items;
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag means the next onShow redoes the first-show setup, including a
                // new adapter and refresh listener.
                setLoaded(false);
                loadHomeData();
            }
        });
    }

    private void loadHomeData() {
        HashMap<String, String> map = new HashMap<>();
        String url = tabs.getFeedUrl();
        // Sends the tab's feed URL with an empty parameter map.
        RequestManager.getInstance(activity).sendRequest(url, activity, map, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.i(response.toString());
                // Replaces the whole packet, so pages appended by loadMoreData are dropped and the
                // next-page address restarts from this response.
                pagerPacket = PagerPacketParser.parse(response.toString());
                updateTitleBar();
                // Needs initAdapter to have run. The adapter receives the new item list and is
                // fully redrawn.
                adapter.setData(pagerPacket.getItems());
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);

                // Posts a RefreshEvent on the default EventBus after every successful load, so
                // subscribers can react to the new data.
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onError(Object response) {
                // The spinner also stops on failure, and the existing pagerPacket and list stay as
                // they were.
                swipeRefreshLayout.setRefreshing(false);

                if (response != null) {
                    Logger.i(response.toString());
                }
            }
        });
    }


    private void loadMoreData() {
        // The adapter is put in load state 0 for the request, and both callbacks return it to 2,
        // so it never stays at 0 once a reply arrives.
        adapter.setLoadState(0);
        HashMap<String, String> map = new HashMap<>();
        // The packet's message is the request URL; the scroll listener only calls this method when
        // that message is non-empty.
        RequestManager.getInstance(activity).sendRequest(pagerPacket.getMessage(), activity, map, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.i(response.toString());
                PagerPacket p = PagerPacketParser.parse(response.toString());
                // Appends to the existing item list in place and replaces the next-page address;
                // an empty message from this response stops further paging.
                pagerPacket.getItems().addAll(p.getItems());
                pagerPacket.setMessage(p.getMessage());
                adapter.setLoadState(2);
                adapter.notifyDataSetChanged();
                // Cleared only after the data is merged, so the next scroll to the bottom sees the
                // updated message.
                loadingMore = false;
            }

            @Override
            public void onError(Object response) {
                if (response != null) {
                    Logger.i(response.toString());
                }
                // The message is left unchanged, so scrolling to the end again retries the same
                // page.
                ToastUtil.showToast(activity, "网络不见了！");
                adapter.setLoadState(2);
                loadingMore = false;
            }
        });
    }
}
