/*
 * Builds a dark box with a spinner and text on a transparent window that the back key cannot
 * close. show arms a main-thread timer that cancels the dialog after timeoutMs. cancel calls the
 * listener passed to create, while dismiss clears the pending timer. A normal close therefore
 * never fires the timeout listener.
 */
package com.melvitix.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal loading mask: a spinner that the back key cannot close. It closes itself when the
 * timeout passes, and then tells the cancel listener.
 */
public class LoadingDialog extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMs;
    /**
     * The isShowing check makes a timer that fires after the dialog has closed do nothing.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                cancel();
            }
        }
    };

    private LoadingDialog(Context context, long timeoutMs) {
        super(context);
        this.timeoutMs = timeoutMs;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels, e.g. 40 px at density 2.0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText("加载中...");
        box.addView(text);
        setContentView(box);
        // The back key and outside touches cannot close it; only dismiss, cancel or the timeout
        // can.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog create(Context context, int timeoutMs, DialogInterface.OnCancelListener onTimeout) {
        LoadingDialog dialog = new LoadingDialog(context, timeoutMs);
        dialog.setOnCancelListener(onTimeout);
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        // Removing any pending timer first means a second show restarts the countdown rather than
        // adding another timer.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMs);
    }

    @Override
    public void dismiss() {
        // The timer is cleared before closing, so a timeout cannot later cancel a dialog that was
        // dismissed normally.
        handler.removeCallbacks(timeout);
        super.dismiss();
    }
}
