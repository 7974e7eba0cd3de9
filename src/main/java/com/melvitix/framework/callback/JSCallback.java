/*
 * Receives the page's reply when native code calls a JS handler.
 */
package com.melvitix.framework.callback;

/**
 * The page's answer to a handler that native code called.
 */
public interface JSCallback {
    void callback(Object data);
}
