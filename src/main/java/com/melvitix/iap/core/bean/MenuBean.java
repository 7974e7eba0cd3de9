/*
 * Describes one menu: an id, a title, an icon URL, a flag for showing the title, and a list of
 * MenuItemBean entries, on top of BaseBean's URLs. hasId tests only that the id is non-null.
 * hasItems reports false for both a null list and an empty one.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
   *  菜单模块属性
 */
public class MenuBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -7765993414431182253L;
	private String id;
	/**
	 * With Gson, the JSON key Title fills this field and serialization writes it back under Title,
	 * while the Java name stays name.
	 */
	@com.google.gson.annotations.SerializedName("Title") private String name;
	private ArrayList<MenuItemBean> items;
	private String iconUrl;
	private boolean showTitle;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<MenuItemBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<MenuItemBean> items) {
		this.items = items;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Whether the menu's name shows beside its icon.
	 */
	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public boolean hasId() {
		return this.id != null;
	}

	public boolean hasItems() {
		return this.items != null && this.items.size() != 0;
	}	
}
