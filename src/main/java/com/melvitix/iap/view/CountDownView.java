/*
 * start runs a CountDownTimer that rewrites the text every second and calls finish when it ends,
 * and a tap calls the same finish. finish cancels the timer and, guarded by the finished flag,
 * calls the listener at most once.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The splash page's skip button: counts down in its text and reports the end once, when the time
 * is up or when it is tapped.
 */
public class CountDownView extends TextView {

    private OnFinishListener listener;
    private CountDownTimer timer;
    /**
     * Set once and never cleared, so a view reports the end only once, even if start is called
     * again.
     */
    private boolean finished;

    public interface OnFinishListener {
        void onFinish();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start(long millis) {
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4001 ms left shows 5, and 4000 ms shows 4.
                setText("跳过 " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                CountDownView.this.finish();
            }
        }.start();
    }

    private void finish() {
        if (timer != null) {
            // Cancelling keeps a tap from being followed later by the timer's own onFinish call.
            timer.cancel();
        }
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }
}
