/*
 * Describes one tab with id, name, icon, URL and title strings, on top of BaseBean's URLs. Each
 * getter returns what its setter stored, which is null until set.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;

/**
  *      功能属性
 */
public class Tabs extends BaseBean implements Serializable {
	private static final long serialVersionUID = -5599254410891775627L;
	private String tabId;
	private String tabName;
	private String tabIcon;
	private String tabUrl;
	private String tabTitle;


	public String getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public String getTabUrl() {
		return tabUrl;
	}

	public void setTabUrl(String tabUrl) {
		this.tabUrl = tabUrl;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabIcon() {
		return tabIcon;
	}

	public void setTabIcon(String tabIcon) {
		this.tabIcon = tabIcon;
	}

	/**
	 * Exposes the serialization id constant. Changing that constant makes Tabs objects serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
