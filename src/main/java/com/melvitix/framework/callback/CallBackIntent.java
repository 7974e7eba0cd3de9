/*
 * One method that a host page calls with the result intent of a page it started.
 */
package com.melvitix.framework.callback;

import android.content.Intent;

/**
 * The result of a page started for a result; data is null when the page returned none.
 */
public interface CallBackIntent {
    void onResult(Intent data);
}
