/*
 * Lists bank notices in a RecyclerView, or a single empty-state row when there are none.
 * setNotices replaces the data and addNotices appends a further batch, and both redraw the whole
 * list. Tapping a notice opens NoticeDetailActivity with that notice passed as a Parcelable under
 * the key "data".
 */
package com.melvitix.iap.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.iap.core.bean.NoticeBean;
import com.melvitix.iap.ui.message.notice.NoticeDetailActivity;
import com.melvitix.iap.viewholder.EmptyViewHolder;
import com.easyhome.finance.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter  extends RecyclerView.Adapter {
    /**
     * Codes passed between getItemViewType and onCreateViewHolder to choose a row layout.
     */
    public static final int TYPE_NOTICE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_EMPTY = 3;

    private List<NoticeBean.BankNoticeListBean> notices;

    public void setNotices(List<NoticeBean.BankNoticeListBean> notices) {
        // Null is stored as an empty list, so the empty-row checks see size 0 and addNotices can
        // append.
        this.notices = notices == null ? new ArrayList<NoticeBean.BankNoticeListBean>() : notices;
        notifyDataSetChanged();
    }

    /**
     * Adds to whatever list is held, including the caller's list from setNotices, because that
     * list was stored without a copy.
     */
    public void addNotices(List<NoticeBean.BankNoticeListBean> notices) {
        if (this.notices == null) {
            this.notices = new ArrayList<>();
        }
        if (notices != null) {
            this.notices.addAll(notices);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Footer and empty types have dedicated layouts. All other types fall through to a notice
        // row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
            holder = new NoticeViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only notice rows are bound. The empty row needs no data.
        if (getItemViewType(position) == TYPE_NOTICE) {
            ((NoticeViewHolder) holder).dateView.setText(notices.get(position).getSubmitDate());
            ((NoticeViewHolder) holder).subjectView.setText(notices.get(position).getNoticeSubject());
            ((NoticeViewHolder) holder).contentView.setText(notices.get(position).getNoticeContent().replaceAll("<br/>", "\n"));
            ((NoticeViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the container's context to start the activity, because the adapter
                    // stores no Context.
                    Context context = ((NoticeViewHolder) holder).container.getContext();
                    Intent intent = new Intent(context, NoticeDetailActivity.class);
                    // The notice item must be Parcelable, or the cast throws. The click uses the
                    // position captured at bind time, and each data change rebinds rows through
                    // notifyDataSetChanged.
                    intent.putExtra("data", (Parcelable) notices.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no notices, the single row is the empty type. Otherwise every row is a notice.
        if (notices == null ||  notices.size() == 0) return TYPE_EMPTY;
        return TYPE_NOTICE;
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list, so the empty view can show. For example, 0
        // notices give 1 row, and 4 notices give 4 rows.
        if (notices == null ||  notices.size() == 0) return 1;
        return notices.size();
    }

    /**
     * The layout ids match those of the message rows; the views hold the notice's date, subject
     * and content.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView dateView;
        public TextView subjectView;
        public TextView contentView;


        public NoticeViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_message_item);
            dateView = (TextView) itemView.findViewById(R.id.tv_time);
            subjectView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for the footer layout; it binds nothing.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
