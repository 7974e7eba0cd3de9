/*
 * Lists the user's push messages: initData binds a vertical RecyclerView to a MessageAdapter and
 * triggers loadMessages once on open and again on every pull-to-refresh. loadMessages posts
 * PushMsgListQry.do with no parameters, and its callback stops the refresh spinner, then, if
 * handleResponse accepts the reply, parses it with Gson into MessageBean and hands its list to the
 * adapter. The layout and view ids are the same ones the notice list screen uses.
 */
package com.melvitix.iap.ui.message.message;

import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.adapter.MessageAdapter;
import com.melvitix.iap.core.bean.MessageBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;
import com.google.gson.Gson;

/**
 * 消息列表
 */
public class MessageListActivity extends IAPRootActivity implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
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
        getTitleBar().setCenterTitleText("系统消息");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        adapter = new MessageAdapter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });

        // The spinner is switched on inside a posted Runnable, after the layout has been attached,
        // and the first load starts in the same Runnable, so the indicator shows for the initial
        // request just as it does for a manual pull.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadMessages();
            }
        });
    }

    /**
     * 加载消息
     */
    private void loadMessages() {
        ArrayMap<String, String> params = new ArrayMap<>();
        RequestManager.getInstance(this).sendRequest("PushMsgListQry.do", this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The spinner stops before the reply is checked, so a reply that handleResponse
                // rejects still ends the refresh.
                refreshLayout.setRefreshing(false);
                if (handleResponse(o)) {
                    MessageBean messageBean = new Gson().fromJson(o.toString(), MessageBean.class);
                    adapter.setMessages(messageBean.getList());
                }
            }

            @Override
            public void onError(Object o) {
                // On failure only the spinner stops; the adapter keeps its previous contents.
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
