package cn.com.csii.mobile.zxing.callback;

/**
 * Stand-in for the bank SDK's scan callback (not served by any registry): the scanned text.
 */
public interface ScanCallback {
    void onScanResult(String result);
}
