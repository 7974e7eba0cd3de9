/*
 * Wraps a module's reply packet: a code, a message, a list of items typed only as Object, and
 * optional left and right menus, on top of BaseBean's URLs. hasLeftMenu and hasRightMenu only test
 * for null, so the menus should be read through the getters only after those checks pass.
 */
package com.melvitix.iap.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
  * 模块的管理属性，模块的返回包的封装属性
 */
public class PagerPacket extends BaseBean implements Serializable {
	private static final long serialVersionUID = -6773111350624758701L;
	private String code;
	private String message;
	/**
	 * The items are untyped Objects, so each element's type has to be checked before casting.
	 */
	private ArrayList<Object> items;
	private LeftMenuBean leftMenu;
	private RightMenuBean rightMenu;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

	public LeftMenuBean getLeftMenu() {
		return leftMenu;
	}

	public void setLeftMenu(LeftMenuBean leftMenu) {
		this.leftMenu = leftMenu;
	}

	public RightMenuBean getRightMenu() {
		return rightMenu;
	}

	public void setRightMenu(RightMenuBean rightMenu) {
		this.rightMenu = rightMenu;
	}

	public boolean hasLeftMenu() {
		return this.leftMenu != null;
	}

	public boolean hasRightMenu() {
		return this.rightMenu != null;
	}
}
