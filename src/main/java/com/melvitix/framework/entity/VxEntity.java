/*
 * Mutable holder of one string, reached by plugins through CSIIWebView.getVxEntity.
 */
package com.melvitix.framework.entity;

/**
 * What the page that opened the web container handed it ("Params").
 */
public class VxEntity {

    private String params;

    public void setParams(String params) {
        this.params = params;
    }
}
