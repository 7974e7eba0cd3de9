package cn.com.csii.mobile.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.com.csii.mobile.zxing.callback.ScanCallback;

/**
 * Plain stand-in for the bank SDK's camera scanner (a device, not rebuilt here). No camera frames
 * are read: a scan answers with the code that a test or run handed in through {@link #offer},
 * once, and does not answer when none was handed in, as when the user leaves the camera.
 */
public class QRCodeScanner {

    private static String offered;

    public QRCodeScanner(Activity activity) {
    }

    /** The code that the next scan reads, as if held in front of the camera. */
    public static void offer(String code) {
        offered = code;
    }

    public void scan(final ScanCallback callback) {
        final String code = offered;
        offered = null;
        if (code == null || callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onScanResult(code);
            }
        });
    }
}
