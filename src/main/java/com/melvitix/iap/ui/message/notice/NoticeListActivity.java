/*
 * Lists bank notices: initData binds a vertical RecyclerView to a NoticeAdapter, and loadNotices
 * fetches MBankNoticeMsgQry.do both right away and on each pull-to-refresh. The reply is gated by
 * handleResponse, parsed with Gson into NoticeBean, and its bank notice list is passed to the
 * adapter. The layout and view ids are the same ones the message list uses.
 */
package com.melvitix.iap.ui.message.notice;

import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.adapter.NoticeAdapter;
import com.melvitix.iap.core.bean.NoticeBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 公告列表
 */
public class NoticeListActivity extends IAPRootActivity implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("系统公告");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        adapter = new NoticeAdapter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNotices();
            }
        });

        // Only the spinner is posted here; the first request is sent directly afterwards from
        // initData itself, and the indicator appears once the queued Runnable runs.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        loadNotices();
    }

    /**
     * 获取公告列表
     */
    private void loadNotices() {
        Map<String, String> map = new ArrayMap<>();
        // The request carries one parameter, Mchannel, always the string "2"; pull-to-refresh
        // sends the same map contents.
        map.put("Mchannel", "2");
        RequestManager.getInstance(this).sendRequest("MBankNoticeMsgQry.do", this, map, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // Stopping the spinner first means every reply ends the refresh, whether or not
                // handleResponse accepts it; on error the list is left unchanged.
                refreshLayout.setRefreshing(false);
                if (handleResponse(o)) {
                    NoticeBean noticeBean = new Gson().fromJson(o.toString(), NoticeBean.class);
                    adapter.setNotices(noticeBean.getBankNoticeList());
                }
            }

            @Override
            public void onError(Object o) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }
}
