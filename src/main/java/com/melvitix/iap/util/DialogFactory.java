/*
 * One static method that hands back a fresh NormalDialog carrying the given message, created anew
 * on every call.
 */
package com.melvitix.iap.util;

import android.content.Context;

import com.flyco.dialog.widget.NormalDialog;

/**
 * Builds the app's message dialog; callers set its buttons and listeners, then show it.
 */
public class DialogFactory {

    public static NormalDialog createDialog(Context context, String message) {
        return new NormalDialog(context, message);
    }
}
