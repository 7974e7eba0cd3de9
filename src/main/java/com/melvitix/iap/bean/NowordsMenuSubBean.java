/*
 * Adds no fields or methods to DividePartSubBean, only its own serialVersionUID.
 */
package com.melvitix.iap.bean;

/**
 * 无文字宫格的一格: 只有图标的宫格格子
 */
public class NowordsMenuSubBean extends DividePartSubBean {
    private static final long serialVersionUID = 1L;
}
