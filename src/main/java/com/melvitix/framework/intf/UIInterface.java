/*
 * Title bar control: back button visibility and title text.
 */
package com.melvitix.framework.intf;

/**
 * Lets an H5 page drive the native title bar.
 */
public interface UIInterface {
    void HideBackButton();

    void ShowBackButton();

    void SetTitle(String title);
}
