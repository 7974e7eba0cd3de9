/*
 * Wraps a message list reply: a reply code and a list of ListBean entries, each holding a message
 * id, name, detail and time as strings. Both classes are Parcelable. The outer writeToParcel
 * writes the code and then the list. The Parcel constructor reads them in that order, creating a
 * fresh ArrayList for readList to fill with ListBean's class loader so the entries come back as
 * ListBean objects.
 */
package com.melvitix.iap.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MessageBean implements Parcelable {
    private String _RejCode;//通讯结果状态
    private List<ListBean> List;//消息列表（json数组）

    //Getter,Setter
    public String get_RejCode() {
        return _RejCode;
    }

    public void set_RejCode(String _RejCode) {
        this._RejCode = _RejCode;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One message entry. Its four strings are parceled in declaration order, and its Parcel
     * constructor reads them back in that same order.
     */
    public static class ListBean implements Parcelable {
        private String MessageId;//ID（主要用于推送程序使用）
        private String MessageName;//消息名称
        private String MessageDetail;//消息详情
        private String MessageDatetime;//消息时间

        public String getMessageId() {
            return MessageId;
        }

        public void setMessageId(String MessageId) {
            this.MessageId = MessageId;
        }

        public String getMessageName() {
            return MessageName;
        }

        public void setMessageName(String MessageName) {
            this.MessageName = MessageName;
        }

        public String getMessageDetail() {
            return MessageDetail;
        }

        public void setMessageDetail(String MessageDetail) {
            this.MessageDetail = MessageDetail;
        }

        public String getMessageDatetime() {
            return MessageDatetime;
        }

        public void setMessageDatetime(String MessageDatetime) {
            this.MessageDatetime = MessageDatetime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.MessageId);
            dest.writeString(this.MessageName);
            dest.writeString(this.MessageDetail);
            dest.writeString(this.MessageDatetime);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.MessageId = in.readString();
            this.MessageName = in.readString();
            this.MessageDetail = in.readString();
            this.MessageDatetime = in.readString();
        }

        /**
         * readList in the outer constructor reaches this CREATOR through the class loader it is
         * given, and uses it to rebuild each entry.
         */
        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList stores the list size and then each entry as a typed value, including its class
     * name. A null list is stored as size -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._RejCode);
        dest.writeList(this.List);
    }

    public MessageBean() {
    }

    /**
     * A new ArrayList is created first because readList appends into the list it is given. As a
     * result, a null list on the writing side arrives as an empty list.
     */
    protected MessageBean(Parcel in) {
        this._RejCode = in.readString();
        this.List = new ArrayList<ListBean>();
        in.readList(this.List, ListBean.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a MessageBean, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
