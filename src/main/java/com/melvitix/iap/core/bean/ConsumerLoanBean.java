/*
 * Holds one consumer loan application record as strings: application number and date, customer and
 * organization ids, intended product, amount, term, repayment and guarantee methods, purpose, two
 * status values, deposit and holding figures, and a reply code. It is Parcelable. writeToParcel
 * writes the eighteen fields in one order and the Parcel constructor reads them in that same
 * order, which differs from the declaration order. CREATOR rebuilds instances for the platform.
 */
package com.melvitix.iap.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumerLoanBean implements Parcelable {
    /**
     * Amounts, shares, dates and the term are kept as strings, so nothing is parsed, validated or
     * rounded here. Any numeric handling happens wherever the values are read.
     */
    private String status1;//'状态1',
    private String acblnc;//'该客户存款金额',
    private String applyDate;//'申请日期',
    private String applyNo;//'申请流水号',
    private String busiAmt;//'查看意向贷款申请额度',
    private String custId;//'客户ID',
    private String orgId;//'贷前评估申请机构代码',
    private String payMethod;//'还款方式',
    private String prodId;//'意向贷款品种',
    private String purpose;//'借款用途',
    private String pdctam;//'该客户在证监会名单里的存款金额',
    private String status;//'状态',
    private String term;//'贷款期限',
    private String valdqt;//'该客户在证监会名单里的购买基金份额',
    private String vchqut;//'该客户在证监会名单里的购买理财份额',
    private String usdqut;//'该客户在证监会名单里的购买基金份额',
    private String vouchType;//'担保方式',
    /**
     * Reply code for the request; it has no inline note, and it is the first value in the parcel
     * order.
     */
    private String _RejCode;

    public String get_RejCode() {
        return _RejCode;
    }

    public void set_RejCode(String _RejCode) {
        this._RejCode = _RejCode;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getBusiAmt() {
        return busiAmt;
    }

    public void setBusiAmt(String busiAmt) {
        this.busiAmt = busiAmt;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getVouchType() {
        return vouchType;
    }

    public void setVouchType(String vouchType) {
        this.vouchType = vouchType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getUsdqut() {
        return usdqut;
    }

    public void setUsdqut(String usdqut) {
        this.usdqut = usdqut;
    }

    public String getPdctam() {
        return pdctam;
    }

    public void setPdctam(String pdctam) {
        this.pdctam = pdctam;
    }

    public String getValdqt() {
        return valdqt;
    }

    public void setValdqt(String valdqt) {
        this.valdqt = valdqt;
    }

    public String getAcblnc() {
        return acblnc;
    }

    public void setAcblnc(String acblnc) {
        this.acblnc = acblnc;
    }

    public String getVchqut() {
        return vchqut;
    }

    public void setVchqut(String vchqut) {
        this.vchqut = vchqut;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only this order matters, not the declaration order: reply code, application number, customer
     * id, the two statuses, and so on. The Parcel constructor must mirror it line for line. For
     * example, swapping status and status1 in just one of the two methods would silently exchange
     * their values after a round trip. Both are strings, so no error would be raised.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._RejCode);
        dest.writeString(this.applyNo);
        dest.writeString(this.custId);
        dest.writeString(this.status);
        dest.writeString(this.status1);
        dest.writeString(this.prodId);
        dest.writeString(this.busiAmt);
        dest.writeString(this.term);
        dest.writeString(this.payMethod);
        dest.writeString(this.vouchType);
        dest.writeString(this.purpose);
        dest.writeString(this.orgId);
        dest.writeString(this.applyDate);
        dest.writeString(this.usdqut);
        dest.writeString(this.pdctam);
        dest.writeString(this.valdqt);
        dest.writeString(this.acblnc);
        dest.writeString(this.vchqut);
    }

    /**
     * Leaves every field null; values come through the setters.
     */
    public ConsumerLoanBean() {
    }

    /**
     * Reads the eighteen strings in the same order writeToParcel used. Null strings come back as
     * null. CREATOR calls this constructor.
     */
    protected ConsumerLoanBean(Parcel in) {
        this._RejCode = in.readString();
        this.applyNo = in.readString();
        this.custId = in.readString();
        this.status = in.readString();
        this.status1 = in.readString();
        this.prodId = in.readString();
        this.busiAmt = in.readString();
        this.term = in.readString();
        this.payMethod = in.readString();
        this.vouchType = in.readString();
        this.purpose = in.readString();
        this.orgId = in.readString();
        this.applyDate = in.readString();
        this.usdqut = in.readString();
        this.pdctam = in.readString();
        this.valdqt = in.readString();
        this.acblnc = in.readString();
        this.vchqut = in.readString();
    }

    /**
     * Must stay public static final and named CREATOR so Android can find it when reading a
     * ConsumerLoanBean or an array of them from a Parcel.
     */
    public static final Parcelable.Creator<ConsumerLoanBean> CREATOR = new Parcelable.Creator<ConsumerLoanBean>() {
        @Override
        public ConsumerLoanBean createFromParcel(Parcel source) {
            return new ConsumerLoanBean(source);
        }

        @Override
        public ConsumerLoanBean[] newArray(int size) {
            return new ConsumerLoanBean[size];
        }
    };
}
