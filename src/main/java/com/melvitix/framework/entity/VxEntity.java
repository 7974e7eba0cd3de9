package com.melvitix.framework.entity;

/**
 * What the page that opened the web container handed it ("Params"), for the H5 page to read.
 */
public class VxEntity {

    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
