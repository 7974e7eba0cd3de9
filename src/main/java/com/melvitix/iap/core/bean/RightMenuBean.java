/*
 * Marks a MenuBean as the right menu; it adds no fields of its own.
 */
package com.melvitix.iap.core.bean;

/**
 * The title bar's right menu.
 */
public class RightMenuBean extends MenuBean {
	private static final long serialVersionUID = 1L;
}
