/*
 * Lists messages in a RecyclerView, or a single empty-state row when there are none. setMessages
 * replaces the list and addMessages appends to it, and both redraw everything. Tapping a message
 * row opens MessageDetailActivity, passing the tapped item as a Parcelable under the key "data".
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

import com.melvitix.iap.core.bean.MessageBean;
import com.melvitix.iap.ui.message.message.MessageDetailActivity;
import com.melvitix.iap.viewholder.EmptyViewHolder;
import com.easyhome.finance.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * View type codes, used when creating holders and when checking them in onBindViewHolder.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_EMPTY = 3;

    private List<MessageBean.ListBean> messages;

    public void setMessages(List<MessageBean.ListBean> messages) {
        // A null list becomes an empty one, so the empty-state logic sees size 0.
        this.messages = messages == null ? new ArrayList<MessageBean.ListBean>() : messages;
       notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held. That list is the one passed to setMessages, since it is
     * stored by reference.
     */
    public void addMessages(List<MessageBean.ListBean> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        if (messages != null) {
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // The footer and empty types get their own layouts. Every other type gets a message row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            holder = new MessageViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only message rows have data to bind. The empty row shows its layout as inflated.
        if (getItemViewType(position) == TYPE_MESSAGE) {
            ((MessageViewHolder) holder).timeView.setText(messages.get(position).getMessageDatetime());
            ((MessageViewHolder) holder).titleView.setText(messages.get(position).getMessageName());
            ((MessageViewHolder) holder).contentView.setText(messages.get(position).getMessageDetail().replaceAll("<br/>", "\n"));
            ((MessageViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the context from the row's view, because the adapter does not hold
                    // one.
                    Context context = ((MessageViewHolder) holder).container.getContext();
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    // The message item must be Parcelable, or the cast throws. The position is the
                    // one captured at bind time; every data change calls notifyDataSetChanged, so
                    // rows are rebound afterwards.
                    intent.putExtra("data", (Parcelable) messages.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list makes its single row the empty type.
        if (messages == null || messages.size() == 0) return TYPE_EMPTY;
        return TYPE_MESSAGE;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty or null list, so the empty row exists. For example, null gives
        // one empty row, and 5 messages give 5 message rows.
        if (messages == null || messages.size() == 0) return 1;
        return messages.size();
    }

    /**
     * Caches the row container and its three text views for binding.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView timeView;
        public TextView titleView;
        public TextView contentView;


        public MessageViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_message_item);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Plain holder for the footer layout; it binds no data.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
