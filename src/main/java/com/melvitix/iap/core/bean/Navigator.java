/*
 * Describes the navigation setup: splash and login background image URLs, a title, a label and a
 * list of Tabs, on top of BaseBean's URLs. hasTabs is true only when the tab list is non-null and
 * holds at least one entry, so a null list and an empty list both report no tabs.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
  *  导航栏属性
 */
public class Navigator extends BaseBean implements Serializable {

	private static final long serialVersionUID = -6438172756878669074L;
	private String splashImgUrl;
	private String title;
	private String label;
    private String loginBgImg;
	private ArrayList<Tabs> tabs;

	public String getLoginBgImg() {
		return loginBgImg;
	}

	public void setLoginBgImg(String loginBgImg) {
		this.loginBgImg = loginBgImg;
	}
	public String getSplashImgUrl() {
		return splashImgUrl;
	}

	public void setSplashImgUrl(String splashImgUrl) {
		this.splashImgUrl = splashImgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<Tabs> getTabs() {
		return tabs;
	}

	public void setTabs(ArrayList<Tabs> tabs) {
		this.tabs = tabs;
	}

	public boolean hasTabs() {
		return this.tabs != null && this.tabs.size() != 0;
	}
}
