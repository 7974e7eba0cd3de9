/*
 * Carries one reply back to the page over the JS bridge.
 */
package com.melvitix.framework.callback;

/**
 * Answers a JS bridge message; the data goes back to the page.
 */
public interface WVJBResponseCallback {
    void callback(Object data);
}
