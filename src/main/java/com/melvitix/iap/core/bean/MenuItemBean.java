/*
 * Serializable bean for one title-bar menu entry. parseMenu fills Title and IconUrl, and fills the
 * route keys inherited from BaseBean only when they are present.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;

/**
 * One entry of a title-bar menu: its title, icon and route.
 */
public class MenuItemBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Title;
	private String IconUrl;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIconUrl() {
		return IconUrl;
	}

	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
}
