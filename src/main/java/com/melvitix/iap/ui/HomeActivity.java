/*
 * Builds one HomePage for each tab of the Navigator passed in the intent, each with a matching
 * bottom tab, and shows one page at a time in the page container. The pages and tabViews lists
 * fill in the same order, so one index selects both a page and its label. Sticky RefreshEvents
 * reset or refetch the loan record in SessionManager, then redraw every page's list.
 */
package com.melvitix.iap.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easyhome.finance.R;
import com.google.gson.Gson;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.ConsumerLoanBean;
import com.melvitix.iap.core.bean.Navigator;
import com.melvitix.iap.core.bean.Tabs;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.page.HomePage;
import com.melvitix.iap.util.AppUtil;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen: one page per navigator tab, switched by the bottom tabs. When the session
 * changes (a RefreshEvent) it fetches the signed-in user's loan record for the floors that show it.
 */
public class HomeActivity extends IAPRootActivity {

    private final List<HomePage> pages = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private FrameLayout pageContainer;
    /**
     * It starts at -1, which matches no index, so the first select(0) is not cut short by the
     * same-tab check.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected void initViews() {
        pageContainer = (FrameLayout) findViewById(R.id.fl_pages);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle, a missing "Nav" entry, or a navigator without tabs means no pages or
        // tabs are built and nothing is selected.
        Navigator navigator = bundle == null ? null : (Navigator) bundle.getSerializable("Nav");
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.ll_tabs);
        if (navigator != null && navigator.hasTabs()) {
            for (Tabs tab : navigator.getTabs()) {
                pages.add(new HomePage(this, getTitleBar(), navigator.getUrl(), tab));
                // The index is taken right after the add, so the first tab gets 0 and each tab
                // selects the page built with it. Width 0 with weight 1 shares the bar equally.
                tabBar.addView(createTab(tab, pages.size() - 1),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            select(0);
        }
        // Registration comes after the pages exist, because EventBus delivers an already-posted
        // sticky RefreshEvent on registration, and its handler redraws these pages.
        EventBus.getDefault().register(this);
    }

    private View createTab(Tabs tab, final int index) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        int size = AppUtil.dpToPx(this, 24);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        // An empty or missing icon URL leaves the 24dp slot blank but still reserves its space.
        if (tab.getTabIcon() != null && !tab.getTabIcon().isEmpty()) {
            Picasso.with(this).load(tab.getTabIcon()).resize(size, size).centerInside().into(icon);
        }
        TextView name = new TextView(this);
        name.setText(tab.getTabName());
        name.setTextSize(12);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        tabViews.add(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        return item;
    }

    private void select(int index) {
        // Selecting the current tab again does nothing, so its page is not re-added or shown
        // again.
        if (index == current) {
            return;
        }
        current = index;
        pageContainer.removeAllViews();
        pageContainer.addView(pages.get(index).view);
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? getResources().getColor(R.color.title_bg) : Color.GRAY);
        }
        pages.get(index).onShow();
    }

    /** Fetches the loan record again for the new session and redraws the floors. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefresh(RefreshEvent event) {
        // The event is removed at once so a later registration does not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
        if (!SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().setLoanInfo(null);
            redrawFloors();
            return;
        }
        // The data state goes to 257 before the request. It becomes 258 when a record with RejCode
        // "000000" arrives and 259 otherwise.
        SessionManager.getInstance().setDataState(257);
        Map<String, String> params = new ArrayMap<>();
        params.put("prodId", "3000");
        RequestManager.getInstance(this).sendRequest("YsConsumerLoanLimitQuery.do", this, params,
                new RequestManager.ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The reply text is parsed with Gson, and any other RejCode clears the
                        // session's loan info.
                        ConsumerLoanBean loan = new Gson().fromJson(response.toString(), ConsumerLoanBean.class);
                        boolean loaded = loan != null && "000000".equals(loan.get_RejCode());
                        SessionManager.getInstance().setLoanInfo(loaded ? loan : null);
                        SessionManager.getInstance().setDataState(loaded ? 258 : 259);
                        redrawFloors();
                    }

                    @Override
                    public void onError(Object error) {
                        // A failed request changes only the data state; the loan info set earlier
                        // is left as it was.
                        SessionManager.getInstance().setDataState(259);
                        redrawFloors();
                    }
                });
    }

    private void redrawFloors() {
        // Pages whose list has no adapter yet are skipped; every other adapter is told that all
        // its rows changed.
        for (HomePage page : pages) {
            RecyclerView.Adapter adapter = page.getRecyclerView().getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // This cancels the requests that onRefresh sent with this activity passed in.
        RequestManager.getInstance(this).cancel(this);
        super.onDestroy();
    }
}
