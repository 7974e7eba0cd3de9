/*
 * Carries client update information as strings: new version name and id, description, package
 * list, hint text, download URL, update and forced-update flags, signature and file check flags,
 * menu version, and a reply code. It implements Parcelable so it can pass between Android
 * components. writeToParcel writes all fourteen fields in one fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR lets the platform rebuild single
 * instances and arrays from a Parcel.
 */
package com.melvitix.iap.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientUpdateInfoBean implements Parcelable {
	/**
	 * Every field is a String, the flags included, so whatever text was set is carried unchanged.
	 * Each field stays null until its setter is called.
	 */
	private String ClientVersionName;//新版本名
    private String Description;//版本说明
    private String ZipList;//版本包
    private String HintMessage;//提示信息
    private String MenuUpdate;//功能列表是否有更新
    private String ClientVersionId;//客户端版本号
    private String InterpolatedFlag;//窗体内插是否支持
    private String ClientVersionURL;//新版本下载路径
    private String ClientSignatureFlag;//客户端是否验签
    private String ClientUpdate;//是否更新客户端
    private String ForceUpdate;//是否强制更新
    private String MenuVersionId;//功能列表的版本号
    private String SignatureMD5Flag;//客户端是否验证文件
    private String _RejCode;//应答码

	//Getter,Setter

	public String getClientVersionName() {
		return ClientVersionName;
	}

	public void setClientVersionName(String clientVersionName) {
		ClientVersionName = clientVersionName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getZipList() {
		return ZipList;
	}

	public void setZipList(String zipList) {
		ZipList = zipList;
	}

	public String getHintMessage() {
		return HintMessage;
	}

	public void setHintMessage(String hintMessage) {
		HintMessage = hintMessage;
	}

	public String getMenuUpdate() {
		return MenuUpdate;
	}

	public void setMenuUpdate(String menuUpdate) {
		MenuUpdate = menuUpdate;
	}

	public String getClientVersionId() {
		return ClientVersionId;
	}

	public void setClientVersionId(String clientVersionId) {
		ClientVersionId = clientVersionId;
	}

	public String getInterpolatedFlag() {
		return InterpolatedFlag;
	}

	public void setInterpolatedFlag(String interpolatedFlag) {
		InterpolatedFlag = interpolatedFlag;
	}

	public String getClientVersionURL() {
		return ClientVersionURL;
	}

	public void setClientVersionURL(String clientVersionURL) {
		ClientVersionURL = clientVersionURL;
	}

	public String getClientSignatureFlag() {
		return ClientSignatureFlag;
	}

	public void setClientSignatureFlag(String clientSignatureFlag) {
		ClientSignatureFlag = clientSignatureFlag;
	}

	public String getClientUpdate() {
		return ClientUpdate;
	}

	public void setClientUpdate(String clientUpdate) {
		ClientUpdate = clientUpdate;
	}

	public String getForceUpdate() {
		return ForceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		ForceUpdate = forceUpdate;
	}

	public String getMenuVersionId() {
		return MenuVersionId;
	}

	public void setMenuVersionId(String menuVersionId) {
		MenuVersionId = menuVersionId;
	}

	public String getSignatureMD5Flag() {
		return SignatureMD5Flag;
	}

	public void setSignatureMD5Flag(String signatureMD5Flag) {
		SignatureMD5Flag = signatureMD5Flag;
	}

	public String get_RejCode() {
		return _RejCode;
	}

	public void set_RejCode(String _RejCode) {
		this._RejCode = _RejCode;
	}

	/**
	 * Returns 0 because no field holds a file descriptor. Every field is a String.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of these writes is the contract with the Parcel constructor. writeString accepts
	 * null, and readString returns null for it. A new field must be written and read at the same
	 * position. For example, a field written after Description but read only at the end would put
	 * its value into ZipList on the reading side and shift every later field by one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ClientVersionName);
		dest.writeString(this.Description);
		dest.writeString(this.ZipList);
		dest.writeString(this.HintMessage);
		dest.writeString(this.MenuUpdate);
		dest.writeString(this.ClientVersionId);
		dest.writeString(this.InterpolatedFlag);
		dest.writeString(this.ClientVersionURL);
		dest.writeString(this.ClientSignatureFlag);
		dest.writeString(this.ClientUpdate);
		dest.writeString(this.ForceUpdate);
		dest.writeString(this.MenuVersionId);
		dest.writeString(this.SignatureMD5Flag);
		dest.writeString(this._RejCode);
	}

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ClientUpdateInfoBean() {
	}

	/**
	 * Reads the fourteen strings in exactly the order writeToParcel wrote them; CREATOR calls this
	 * to rebuild an instance.
	 */
	protected ClientUpdateInfoBean(Parcel in) {
		this.ClientVersionName = in.readString();
		this.Description = in.readString();
		this.ZipList = in.readString();
		this.HintMessage = in.readString();
		this.MenuUpdate = in.readString();
		this.ClientVersionId = in.readString();
		this.InterpolatedFlag = in.readString();
		this.ClientVersionURL = in.readString();
		this.ClientSignatureFlag = in.readString();
		this.ClientUpdate = in.readString();
		this.ForceUpdate = in.readString();
		this.MenuVersionId = in.readString();
		this.SignatureMD5Flag = in.readString();
		this._RejCode = in.readString();
	}

	/**
	 * Android finds this field by reflection when unparceling, so it must stay public, static,
	 * final and named CREATOR. newArray supplies typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<ClientUpdateInfoBean> CREATOR = new Parcelable.Creator<ClientUpdateInfoBean>() {
		@Override
		public ClientUpdateInfoBean createFromParcel(Parcel source) {
			return new ClientUpdateInfoBean(source);
		}

		@Override
		public ClientUpdateInfoBean[] newArray(int size) {
			return new ClientUpdateInfoBean[size];
		}
	};
}
