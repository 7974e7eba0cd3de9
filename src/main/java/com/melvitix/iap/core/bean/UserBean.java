/*
 * Holds a user record as thirty String fields (a first group, a group whose names start with E_,
 * and several flags) with plain getters and setters, and makes it Parcelable so Android can pass
 * it between components. writeToParcel writes every field in one fixed sequence, the Parcel
 * constructor reads them back in that same sequence, and CREATOR connects that constructor to
 * Android's unmarshalling. No setter validates or normalises its input, so any value, including
 * null, is stored as given.
 */
package com.melvitix.iap.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {


    /**
     * Every field starts null until a setter or the Parcel constructor assigns it; writeString and
     * readString carry null through, so an unset field is still null after a round trip.
     */
    private String _RejCode;

    private String UserId;
    private String RoleType;
    private String EmployeeFlag;

    private String EmployeeArea;
    private String EmployeeRank;
    private String CifName;
    private String CifNo;
    private String IdNo;

    private String IdType;
    private String Mobile;
    private String AcNo;
    private String Entitycard;
    private String BranchId;

    private String BranchName;
    private String BankName;
    private String E_CifName;
    private String E_CifNo;
    private String E_IdNo;
    private String E_IdType;

    public String get_RejCode() {
        return _RejCode;
    }

    public void set_RejCode(String _RejCode) {
        this._RejCode = _RejCode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRoleType() {
        return RoleType;
    }

    public void setRoleType(String roleType) {
        RoleType = roleType;
    }

    public String getEmployeeFlag() {
        return EmployeeFlag;
    }

    public void setEmployeeFlag(String employeeFlag) {
        EmployeeFlag = employeeFlag;
    }

    public String getEmployeeArea() {
        return EmployeeArea;
    }

    public void setEmployeeArea(String employeeArea) {
        EmployeeArea = employeeArea;
    }

    public String getEmployeeRank() {
        return EmployeeRank;
    }

    public void setEmployeeRank(String employeeRank) {
        EmployeeRank = employeeRank;
    }

    public String getCifName() {
        return CifName;
    }

    public void setCifName(String cifName) {
        CifName = cifName;
    }

    public String getCifNo() {
        return CifNo;
    }

    public void setCifNo(String cifNo) {
        CifNo = cifNo;
    }

    public String getIdNo() {
        return IdNo;
    }

    public void setIdNo(String idNo) {
        IdNo = idNo;
    }

    public String getIdType() {
        return IdType;
    }

    public void setIdType(String idType) {
        IdType = idType;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAcNo() {
        return AcNo;
    }

    public void setAcNo(String acNo) {
        AcNo = acNo;
    }

    public String getEntitycard() {
        return Entitycard;
    }

    public void setEntitycard(String entitycard) {
        Entitycard = entitycard;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getE_CifName() {
        return E_CifName;
    }

    public void setE_CifName(String e_CifName) {
        E_CifName = e_CifName;
    }

    public String getE_CifNo() {
        return E_CifNo;
    }

    public void setE_CifNo(String e_CifNo) {
        E_CifNo = e_CifNo;
    }

    public String getE_IdNo() {
        return E_IdNo;
    }

    public void setE_IdNo(String e_IdNo) {
        E_IdNo = e_IdNo;
    }

    public String getE_IdType() {
        return E_IdType;
    }

    public void setE_IdType(String e_IdType) {
        E_IdType = e_IdType;
    }

    /**
     * The accessors from here to getRegisterflag use fields declared further down; Java resolves
     * fields regardless of where they are declared, so this layout does not change behaviour.
     */
    public String getE_Ctrlkd() {
        return E_Ctrlkd;
    }

    public void setE_Ctrlkd(String e_Ctrlkd) {
        E_Ctrlkd = e_Ctrlkd;
    }

    public String getE_Mchtno() {
        return E_Mchtno;
    }

    public void setE_Mchtno(String e_Mchtno) {
        E_Mchtno = e_Mchtno;
    }

    public String getPerIsE() {
        return PerIsE;
    }

    public void setPerIsE(String perIsE) {
        PerIsE = perIsE;
    }

    public String getE_AcNo() {
        return E_AcNo;
    }

    public void setE_AcNo(String e_AcNo) {
        E_AcNo = e_AcNo;
    }

    public String getE_Entitycard() {
        return E_Entitycard;
    }

    public void setE_Entitycard(String e_Entitycard) {
        E_Entitycard = e_Entitycard;
    }

    public String getE_BranchId() {
        return E_BranchId;
    }

    public void setE_BranchId(String e_BranchId) {
        E_BranchId = e_BranchId;
    }

    public String getE_BranchName() {
        return E_BranchName;
    }

    public void setE_BranchName(String e_BranchName) {
        E_BranchName = e_BranchName;
    }

    public String getE_BankName() {
        return E_BankName;
    }

    public void setE_BankName(String e_BankName) {
        E_BankName = e_BankName;
    }

    public String getRegisterflag() {
        return Registerflag;
    }

    public void setRegisterflag(String registerflag) {
        Registerflag = registerflag;
    }

    /**
     * Each field's place in the Parcel is set by its position in writeToParcel and the Parcel
     * constructor, not by where it is declared here; these follow E_IdType in both.
     */
    private String E_Ctrlkd;
    private String E_Mchtno;
    private String PerIsE;
    private String E_AcNo;
    private String E_Entitycard;
    private String E_BranchId;
    private String E_BranchName;
    private String E_BankName;
    private String Registerflag;
    /**
     * flag is the last value written and read. A new field must go at the same position in both
     * writeToParcel and the Parcel constructor, or every later read picks up its neighbour's
     * value.
     */
    private String flag;




    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    /**
     * Returns 0 because every field is a String, so the bean holds no file descriptor, which is
     * what a nonzero value would announce.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the wire format, and the Parcel constructor must read exactly these thirty
        // strings in the same sequence. If only this method swapped UserId and RoleType, a bean
        // with UserId "u1" and RoleType "r1" would come back with UserId "r1" and RoleType "u1".
        dest.writeString(this._RejCode);
        dest.writeString(this.UserId);
        dest.writeString(this.RoleType);
        dest.writeString(this.EmployeeFlag);
        dest.writeString(this.EmployeeArea);
        dest.writeString(this.EmployeeRank);
        dest.writeString(this.CifName);
        dest.writeString(this.CifNo);
        dest.writeString(this.IdNo);
        dest.writeString(this.IdType);
        dest.writeString(this.Mobile);
        dest.writeString(this.AcNo);
        dest.writeString(this.Entitycard);
        dest.writeString(this.BranchId);
        dest.writeString(this.BranchName);
        dest.writeString(this.BankName);
        dest.writeString(this.E_CifName);
        dest.writeString(this.E_CifNo);
        dest.writeString(this.E_IdNo);
        dest.writeString(this.E_IdType);
        dest.writeString(this.E_Ctrlkd);
        dest.writeString(this.E_Mchtno);
        dest.writeString(this.PerIsE);
        dest.writeString(this.E_AcNo);
        dest.writeString(this.E_Entitycard);
        dest.writeString(this.E_BranchId);
        dest.writeString(this.E_BranchName);
        dest.writeString(this.E_BankName);
        dest.writeString(this.Registerflag);
        dest.writeString(this.flag);

    }

    /**
     * This public no-argument constructor builds a bean that is then filled through its setters;
     * all thirty fields stay null until set.
     */
    public UserBean() {

    }

    /**
     * Rebuilds a bean by reading the strings in exactly the order writeToParcel wrote them. Code
     * outside the package and its subclasses reaches it through CREATOR.createFromParcel.
     */
    protected UserBean(Parcel in) {

        this._RejCode = in.readString();
        this.UserId = in.readString();
        this.RoleType = in.readString();
        this.EmployeeFlag = in.readString();
        this.EmployeeArea = in.readString();
        this.EmployeeRank = in.readString();
        this.CifName = in.readString();
        this.CifNo = in.readString();
        this.IdNo = in.readString();
        this.IdType = in.readString();
        this.Mobile = in.readString();
        this.AcNo = in.readString();
        this.Entitycard = in.readString();
        this.BranchId = in.readString();
        this.BranchName = in.readString();
        this.BankName = in.readString();
        this.E_CifName = in.readString();
        this.E_CifNo = in.readString();
        this.E_IdNo = in.readString();
        this.E_IdType = in.readString();
        this.E_Ctrlkd = in.readString();
        this.E_Mchtno = in.readString();
        this.PerIsE = in.readString();
        this.E_AcNo = in.readString();
        this.E_Entitycard = in.readString();
        this.E_BranchId = in.readString();
        this.E_BranchName = in.readString();
        this.E_BankName = in.readString();
        this.Registerflag = in.readString();
        this.flag = in.readString();

    }

    /**
     * Android's Parcelable contract looks for a public static final field named CREATOR, so
     * renaming or removing it makes reading a UserBean from a Parcel fail at runtime.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {

        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new UserBean[size];
        }
    };

}
