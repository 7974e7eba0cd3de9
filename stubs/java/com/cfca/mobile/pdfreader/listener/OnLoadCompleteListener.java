package com.cfca.mobile.pdfreader.listener;

/**
 * Stand-in for the PDF reader SDK's load listener (not served by any registry): the page count
 * once a document is open.
 */
public interface OnLoadCompleteListener {
    void onLoadCompleted(int pageCount);
}
