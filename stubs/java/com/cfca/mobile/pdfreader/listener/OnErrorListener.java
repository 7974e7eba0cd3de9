package com.cfca.mobile.pdfreader.listener;

/**
 * Stand-in for the PDF reader SDK's error listener (not served by any registry): why a document
 * could not be opened.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
