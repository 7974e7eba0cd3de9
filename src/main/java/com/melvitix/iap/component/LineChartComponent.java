/*
 * Drives a sticky income and expenditure card whose content depends on AppConfig.loggedIn. When
 * logged out, it shows a login background and opens LoginActivity on tap. When logged in,
 * loadAccounts fetches the account list and fills a spinner with the matching accounts. Selecting
 * an account runs loadIncomeExpend, which stores that account's monthly figures on its
 * AccountInfo, shows the latest month's amounts and feeds the chart. The income and expend tabs
 * later reread that stored list and redraw the chart as type 0 or type 1. Each response re-checks
 * the login flag, because it can change while a request is in flight.
 */
package com.melvitix.iap.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.iap.bean.AccountInfo;
import com.melvitix.iap.bean.IncomeExpendInfo;
import com.melvitix.iap.bean.LineChartBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DateUtil;
import com.melvitix.iap.util.JsonCallback;
import com.melvitix.iap.util.RequestHelper;
import com.melvitix.iap.viewholder.LineChartViewHolder;
import com.easyhome.finance.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineChartComponent implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof LineChartBean;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_line_chart, parent, false);
        LineChartViewHolder viewHolder = new LineChartViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {

        LineChartBean lineChartBean = (LineChartBean) items.get(position);
        final LineChartViewHolder viewHolder = (LineChartViewHolder) holder;
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and does
        // not allocate pixels. These dimensions are density-scaled for the device. The container
        // is given exactly the size of the logout image, so the card keeps that size in both
        // states.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_my_logout, options);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(options.outWidth, options.outHeight);
        viewHolder.getContainer().setLayoutParams(layoutParams);

        // In the logged-in branch, the background and container click listener are cleared because
        // a recycled holder may last have been bound in the logged-out state. The chart and
        // spinner stay hidden until the account request responds.
        if (AppConfig.loggedIn) {
            // 已登录
            viewHolder.getContainer().setBackgroundDrawable(null);
            viewHolder.getContainer().setOnClickListener(null);
            viewHolder.getChartView().setVisibility(View.GONE);
            viewHolder.getSpinner().setVisibility(View.GONE);

            loadAccounts(context, viewHolder);
        } else {
            bindLoggedOutState(context, viewHolder);
        }

        // Both tab handlers read AppConfig.loggedIn when tapped, not when bound. A visible spinner
        // means accounts were loaded. The getType check skips a redraw when the chart already
        // shows the tapped type.
        viewHolder.getIncomeLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppConfig.loggedIn) {
                    if (viewHolder.getSpinner().getVisibility() == View.VISIBLE) {
                        if (viewHolder.getChartView().getType() != 0) {
                            // getIncomeExpendlist is set only once loadIncomeExpend has a list
                            // reply for this account; before that, setData receives null.
                            AccountInfo accountInfo = (AccountInfo) viewHolder.getSpinner().getSelectedItem();
                            viewHolder.getChartView().setData(0, accountInfo.getIncomeExpendlist());
                        }
                    }
                } else {
                    // The cast requires the bound context to be an Activity, or a
                    // ClassCastException is thrown on tap.
                    ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
                }
            }
        });

        viewHolder.getExpendLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppConfig.loggedIn) {
                    if (viewHolder.getSpinner().getVisibility() == View.VISIBLE) {
                        // This mirrors the income handler, but draws chart type 1 from the same
                        // stored list.
                        if (viewHolder.getChartView().getType() != 1) {
                            AccountInfo accountInfo = (AccountInfo) viewHolder.getSpinner().getSelectedItem();
                            viewHolder.getChartView().setData(1, accountInfo.getIncomeExpendlist());
                        }
                    }
                } else {
                    ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
                }
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        // Every position of this component is reported as sticky.
        return true;
    }

    /**
     * In the logged-out state, icons are shown instead of amount texts, the chart and spinner are
     * hidden, and a tap anywhere on the container opens LoginActivity.
     */
    private void bindLoggedOutState(final Context context, LineChartViewHolder viewHolder) {
        viewHolder.getContainer().setBackgroundResource(R.drawable.ic_my_logout);

        viewHolder.getIncomeIcon().setVisibility(View.VISIBLE);
        viewHolder.getIncomeText().setVisibility(View.GONE);
        viewHolder.getExpendIcon().setVisibility(View.VISIBLE);
        viewHolder.getExpendText().setVisibility(View.GONE);
        viewHolder.getChartView().setVisibility(View.GONE);
        viewHolder.getSpinner().setVisibility(View.GONE);
        viewHolder.getContainer().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
            }
        });
    }

    /**
     * This state is used when accounts or figures cannot be shown: no "List" key, an empty list,
     * no PDBC account, or a failed request. Both amounts read "¥ --", and the chart is made
     * visible without being given new data.
     */
    private void bindNoDataState(LineChartViewHolder viewHolder) {
        viewHolder.getSpinner().setVisibility(View.GONE);
        viewHolder.getIncomeIcon().setVisibility(View.GONE);
        viewHolder.getIncomeText().setText("¥ --");
        viewHolder.getIncomeText().setVisibility(View.VISIBLE);
        viewHolder.getExpendIcon().setVisibility(View.GONE);
        viewHolder.getExpendText().setText("¥ --");
        viewHolder.getExpendText().setVisibility(View.VISIBLE);
        viewHolder.getChartView().setVisibility(View.VISIBLE);
    }

    /**
     * Requests the account list with empty parameters. The success callback checks the login flag
     * again, so a session that ended during the request falls back to the logged-out state rather
     * than filling the spinner.
     */
    private void loadAccounts(final Context context, final LineChartViewHolder viewHolder) {
        Map<String, String> params = new HashMap<String, String>();
        RequestHelper.requestWithDialog(context, AppConfig.accountListUrl, 2, params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) throws Exception {
                if (AppConfig.loggedIn) {
                    if (jsonObject != null && jsonObject.has("List")) {
                        JSONArray list = jsonObject.getJSONArray("List");
                        if (list != null && list.length() != 0) {
                            // ArrayAdapter fills android.R.id.text1 from each AccountInfo's
                            // toString. This subclass centres that text in both the closed spinner
                            // and its dropdown rows. Both row layouts must therefore contain a
                            // TextView with that id, or findViewById returns null.
                            ArrayAdapter<AccountInfo> adapter = new ArrayAdapter<AccountInfo>(context, R.layout.spinner_item) {

                                @Override
                                @NonNull
                                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                    return centerText(super.getView(position, convertView, parent));
                                }

                                @Override
                                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                    return centerText(super.getDropDownView(position, convertView, parent));
                                }

                                private View centerText(View view) {
                                    ((TextView) view.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
                                    return view;
                                }
                            };
                            // only PDBC accounts are offered in the spinner
                            for (int i = 0; i < list.length(); i++) {
                                // getString throws JSONException when an entry lacks BankAcType or
                                // AccountNo. The exception leaves onResponse before the spinner is
                                // touched.
                                JSONObject accountObj = list.getJSONObject(i);
                                if ("PDBC".equals(accountObj.getString("BankAcType"))) {
                                    AccountInfo accountInfo = new AccountInfo();
                                    accountInfo.setAcNo(accountObj.getString("AccountNo"));
                                    accountInfo.setBankACType(accountObj.getString("BankAcType"));
                                    adapter.add(accountInfo);
                                }
                            }
                            // If no entry matched, the spinner is hidden and its previous adapter
                            // is left in place.
                            if (adapter.isEmpty()) {
                                bindNoDataState(viewHolder);
                                return;
                            }
                            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            // Spinner reports its initial selection to the listener after layout.
                            // The first account's figures therefore load without a tap, and each
                            // later change of account loads again.
                            viewHolder.getSpinner().setAdapter(adapter);
                            viewHolder.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    AccountInfo accountInfo = (AccountInfo) parent.getAdapter().getItem(position);
                                    ((IAPRootActivity) context).getMaskDialog().show();
                                    loadIncomeExpend(context, viewHolder, accountInfo);

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // The spinner becomes visible only after its adapter and listener are
                            // installed. The tab handlers use this visibility to tell that
                            // accounts are ready.
                            viewHolder.getSpinner().setVisibility(View.VISIBLE);
                        } else {
                            bindNoDataState(viewHolder);
                        }
                    } else {
                        bindNoDataState(viewHolder);
                    }
                } else {
                    bindLoggedOutState(context, viewHolder);
                }
            }
        }, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) throws Exception {
                // A failure switches to the no-data state only while still logged in. Otherwise
                // the views are left as they are.
                if (AppConfig.loggedIn) {
                    bindNoDataState(viewHolder);
                }

                Logger.e(jsonObject.toString());
            }
        }, null);
    }

    /**
     * Fetches the monthly figures for one account, sending its number as AccountNo. The chart is
     * cleared first, so figures from the previously selected account are not shown while the
     * request runs.
     */
    private void loadIncomeExpend(final Context context, final LineChartViewHolder viewHolder, final AccountInfo accountInfo) {
        viewHolder.getChartView().setData(0, null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("AccountNo", accountInfo.getAcNo());
        RequestHelper.requestWithDialog(context, "https://www.bank.example/mpweb/AcountIncomeExpendSub.do", 4, params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) throws Exception {
                if (AppConfig.loggedIn) {
                    if (jsonObject != null && jsonObject.has("List")) {
                        List<IncomeExpendInfo> dataList = new ArrayList<>();
                        // An empty response list replaces any list from an earlier load.
                        accountInfo.setIncomeExpendlist(dataList);
                        JSONArray list = jsonObject.getJSONArray("List");
                        if (list != null && list.length() != 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                if (item != null) {
                                    IncomeExpendInfo incomeExpendInfo = new IncomeExpendInfo();
                                    // SubDate must be present, because getString throws if it is
                                    // missing. An empty SubDate gives the label "月". Otherwise the
                                    // label is DateUtil.getMonth's result followed by "月"; a
                                    // result of "3" becomes "3月".
                                    incomeExpendInfo.setMonth(TextUtils.isEmpty(item.getString("SubDate")) ? "月" : (DateUtil.getMonth(item.optString
                                            ("SubDate")) + "月"));
                                    // Missing ExPand or InCome fields default to "0", which
                                    // displays as "¥ 0".
                                    incomeExpendInfo.setExpend(item.optString("ExPand", "0"));
                                    incomeExpendInfo.setIncome(item.optString("InCome", "0"));
                                    dataList.add(incomeExpendInfo);
                                }
                            }
                        }
                        // the last entry holds the latest month's figures
                        if (accountInfo.getIncomeExpendlist() != null && accountInfo.getIncomeExpendlist().size() != 0) {
                            // For example, with three months loaded, index 2 is read and its
                            // income string "1200" is shown as "¥ 1200".
                            IncomeExpendInfo info = accountInfo.getIncomeExpendlist().get(accountInfo.getIncomeExpendlist().size() - 1);
                            viewHolder.getIncomeText().setText("¥ " + info.getIncome());
                            viewHolder.getExpendText().setText("¥ " + info.getExpend());
                        } else {
                            viewHolder.getIncomeText().setText("¥ --");
                            viewHolder.getExpendText().setText("¥ --");
                        }
                        // Once the figures arrive, the amount texts replace the placeholder icons.
                        viewHolder.getIncomeIcon().setVisibility(View.GONE);
                        viewHolder.getIncomeText().setVisibility(View.VISIBLE);
                        viewHolder.getExpendIcon().setVisibility(View.GONE);
                        viewHolder.getExpendText().setVisibility(View.VISIBLE);
                        // After each load the chart shows type 0, the income view, whichever tab
                        // was active before.
                        viewHolder.getChartView().setData(0, accountInfo.getIncomeExpendlist());
                        viewHolder.getChartView().setVisibility(View.VISIBLE);
                    } else {
                        bindNoDataState(viewHolder);
                    }
                } else {
                    bindLoggedOutState(context, viewHolder);
                }

            }
        }, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) throws Exception {
                // A failure is logged, and the no-data state is applied whatever the login flag
                // is.
                Logger.e(jsonObject.toString());
                bindNoDataState(viewHolder);
            }
        }, ((IAPRootActivity) context).getMaskDialog());
    }
}
