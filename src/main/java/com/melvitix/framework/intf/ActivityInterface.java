/*
 * Host page services for plugins: starting a page with its result sent to a CallBackIntent, and
 * showing or hiding a mask.
 */
package com.melvitix.framework.intf;

import android.content.Intent;

import com.melvitix.framework.callback.CallBackIntent;

/**
 * What plugins ask of the page that hosts them.
 */
public interface ActivityInterface {
    void startActivityForResult(Intent intent, CallBackIntent callBack);

    void showMaskDialog();

    void hideMaskDialog();
}
