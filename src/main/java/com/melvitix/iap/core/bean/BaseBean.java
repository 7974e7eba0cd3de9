/*
 * Holds four URL strings, Url, AppUrl, FeedUrl and ExtUrl, for the serializable beans that extend
 * it: MenuBean, Navigator, PagerPacket and Tabs. Each getter returns whatever its setter stored,
 * which is null until set.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;

/**
 * 模块的基类属性
 */


public class BaseBean implements Serializable {
	private static final long serialVersionUID = -1215550140170312347L;
	private String Url;
	private String AppUrl;
	private String FeedUrl;
	private String ExtUrl;
	

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
	public String getAppUrl() {
		return AppUrl;
	}

	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}
	
	public String getFeedUrl() {
		return FeedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		FeedUrl = feedUrl;
	}
	
	public String getExtUrl() {
		return ExtUrl;
	}

	public void setExtUrl(String extUrl) {
		ExtUrl = extUrl;
	}
}
