package com.cfca.mobile.pdfreader.scroll;

import android.content.Context;

/**
 * Stand-in for the PDF reader SDK's scroll handle (not served by any registry). The stand-in view
 * shows no pages to scroll, so the handle has nothing to draw.
 */
public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
