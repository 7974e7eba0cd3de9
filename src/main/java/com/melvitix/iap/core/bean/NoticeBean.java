/*
 * Wraps a bank notice list reply: a reply code and a list of BankNoticeListBean entries. Each
 * entry holds eleven strings: two sequence numbers, subject, content, submit, expiry and update
 * times, customer type, notice type, channel and status. Both classes are Parcelable. The outer
 * bean writes the code and then the list with writeList. Its Parcel constructor reads the code,
 * creates a new ArrayList and lets readList fill it, using the entry class's loader so each
 * element is rebuilt through BankNoticeListBean.CREATOR.
 */
package com.melvitix.iap.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NoticeBean implements Parcelable {
    private String _RejCode;//通讯结果状态
    /**
     * The element type must stay Parcelable, because writeList stores each entry through
     * writeValue and the reading side rebuilds it from the stored class name.
     */
    private List<BankNoticeListBean> BankNoticeList;//消息列表

    //Getter,Setter
    public String get_RejCode() {
        return _RejCode;
    }

    public void set_RejCode(String _RejCode) {
        this._RejCode = _RejCode;
    }

    public List<BankNoticeListBean> getBankNoticeList() {
        return BankNoticeList;
    }

    public void setBankNoticeList(List<BankNoticeListBean> BankNoticeList) {
        this.BankNoticeList = BankNoticeList;
    }

    /**
     * One notice. Dates, types and status are kept as raw strings, with no parsing or format
     * checks.
     */
    public static class BankNoticeListBean implements Parcelable {
        private String NoticeSeq;//消息流水号
        private String TellerSeq;//消息发布流水号
        private String NoticeSubject;//消息主题
        private String NoticeContent;//消息内容
        private String SubmitDate;//提交时间
        private String OverDate;//过期时间
        private String CifType;//客户类型
        private String NoteType;//消息类型
        private String Mchannel;//渠道
        private String NoteStatu;//消息状态
        private String UpdateDate;//更新时间

        public String getNoticeSeq() {
            return NoticeSeq;
        }

        public void setNoticeSeq(String NoticeSeq) {
            this.NoticeSeq = NoticeSeq;
        }

        public String getTellerSeq() {
            return TellerSeq;
        }

        public void setTellerSeq(String TellerSeq) {
            this.TellerSeq = TellerSeq;
        }

        public String getNoticeSubject() {
            return NoticeSubject;
        }

        public void setNoticeSubject(String NoticeSubject) {
            this.NoticeSubject = NoticeSubject;
        }

        public String getNoticeContent() {
            return NoticeContent;
        }

        public void setNoticeContent(String NoticeContent) {
            this.NoticeContent = NoticeContent;
        }

        public String getSubmitDate() {
            return SubmitDate;
        }

        public void setSubmitDate(String SubmitDate) {
            this.SubmitDate = SubmitDate;
        }

        public String getOverDate() {
            return OverDate;
        }

        public void setOverDate(String OverDate) {
            this.OverDate = OverDate;
        }

        public String getCifType() {
            return CifType;
        }

        public void setCifType(String CifType) {
            this.CifType = CifType;
        }

        public String getNoteType() {
            return NoteType;
        }

        public void setNoteType(String NoteType) {
            this.NoteType = NoteType;
        }

        public String getMchannel() {
            return Mchannel;
        }

        public void setMchannel(String Mchannel) {
            this.Mchannel = Mchannel;
        }

        public String getNoteStatu() {
            return NoteStatu;
        }

        public void setNoteStatu(String NoteStatu) {
            this.NoteStatu = NoteStatu;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String UpdateDate) {
            this.UpdateDate = UpdateDate;
        }

        /**
         * Returns 0 because every field is a String and none is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eleven strings in declaration order, and the constructor below reads them
         * back in exactly this order. Changing only one side shifts every later value. For
         * example, a new field written after NoticeContent but never read would land in
         * SubmitDate, SubmitDate would land in OverDate, and so on.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.NoticeSeq);
            dest.writeString(this.TellerSeq);
            dest.writeString(this.NoticeSubject);
            dest.writeString(this.NoticeContent);
            dest.writeString(this.SubmitDate);
            dest.writeString(this.OverDate);
            dest.writeString(this.CifType);
            dest.writeString(this.NoteType);
            dest.writeString(this.Mchannel);
            dest.writeString(this.NoteStatu);
            dest.writeString(this.UpdateDate);
        }

        public BankNoticeListBean() {
        }

        /**
         * Mirrors the write order one field at a time. Strings written as null come back as null.
         */
        protected BankNoticeListBean(Parcel in) {
            this.NoticeSeq = in.readString();
            this.TellerSeq = in.readString();
            this.NoticeSubject = in.readString();
            this.NoticeContent = in.readString();
            this.SubmitDate = in.readString();
            this.OverDate = in.readString();
            this.CifType = in.readString();
            this.NoteType = in.readString();
            this.Mchannel = in.readString();
            this.NoteStatu = in.readString();
            this.UpdateDate = in.readString();
        }

        /**
         * The outer constructor's readList finds this through the supplied class loader, so it
         * must stay public static final and named CREATOR.
         */
        public static final Parcelable.Creator<BankNoticeListBean> CREATOR = new Parcelable.Creator<BankNoticeListBean>() {
            @Override
            public BankNoticeListBean createFromParcel(Parcel source) {
                return new BankNoticeListBean(source);
            }

            @Override
            public BankNoticeListBean[] newArray(int size) {
                return new BankNoticeListBean[size];
            }
        };
    }

    /**
     * Returns 0 because neither the code nor the list carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reply code goes first and the list second. writeList records the size and then each
     * entry with its class name, and a null list is recorded as size -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._RejCode);
        dest.writeList(this.BankNoticeList);
    }

    public NoticeBean() {
    }

    /**
     * The list is always replaced by a new ArrayList before readList, because readList only adds
     * into a list it is given. As a result, both a null list and an empty list on the writing side
     * arrive as an empty list.
     */
    protected NoticeBean(Parcel in) {
        this._RejCode = in.readString();
        this.BankNoticeList = new ArrayList<BankNoticeListBean>();
        in.readList(this.BankNoticeList, BankNoticeListBean.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a NoticeBean, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<NoticeBean> CREATOR = new Parcelable.Creator<NoticeBean>() {
        @Override
        public NoticeBean createFromParcel(Parcel source) {
            return new NoticeBean(source);
        }

        @Override
        public NoticeBean[] newArray(int size) {
            return new NoticeBean[size];
        }
    };
}
