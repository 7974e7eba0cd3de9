package com.melvitix.iap.util;

import android.content.Context;

import com.flyco.dialog.d.b_2;

/**
 * Builds the app's message dialog; callers set its buttons and listeners, then show it.
 */
public class DialogFactory {

    public static b_2 createDialog(Context context, String message) {
        return new b_2(context, message);
    }
}
