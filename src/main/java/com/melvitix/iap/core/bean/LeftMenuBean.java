/*
 * Marks a MenuBean as the left menu; it adds no fields.
 */
package com.melvitix.iap.core.bean;

/**
 * The title bar's left menu.
 */
public class LeftMenuBean extends MenuBean {
	private static final long serialVersionUID = 1L;
}
