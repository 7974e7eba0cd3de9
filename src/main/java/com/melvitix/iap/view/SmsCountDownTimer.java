/*
 * Holds the button and the text it had when this was built. start disables the button and runs a
 * 60 second timer whose ticks show the seconds left; when it ends, reset restores the text and
 * enables the button. disableButton covers the time before start, and release only stops the timer
 * without touching the button.
 */
package com.melvitix.iap.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Locks the SMS button while a code is on its way: disabled while the request runs, then a 60
 * second countdown in its text, then enabled again with its own text.
 */
public class SmsCountDownTimer {

    private static final long COUNTDOWN_MS = 60 * 1000L;

    private final Button button;
    private final CharSequence label;
    private CountDownTimer timer;

    public SmsCountDownTimer(Button button) {
        this.button = button;
        // Captured once here; reset always restores this text, overwriting any change made to the
        // button's text since.
        this.label = button.getText();
    }

    public void disableButton() {
        button.setEnabled(false);
    }

    /** Starts the countdown again from the beginning. */
    public void start() {
        cancelTimer();
        button.setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms left shows 60.
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    /** Ends any countdown and enables the button with its own text. */
    public void reset() {
        cancelTimer();
        button.setText(label);
        button.setEnabled(true);
    }

    public void release() {
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
