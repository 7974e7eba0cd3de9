/*
 * Told whether a page load ended in success or failure.
 */
package com.melvitix.framework.intf;

/**
 * The end of a page load.
 */
public interface OnLoadUrlFinishListener {
    void onSuccess();

    void onFailure();
}
