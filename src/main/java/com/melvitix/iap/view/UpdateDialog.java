/*
 * The constructor sets the layout with no window title, turns off cancelling and looks up the
 * parts. The setters return the dialog, so calls can be chained before show. setProgressVisible
 * switches between the button view and the download view, and setProgress moves the bar.
 */
package com.melvitix.iap.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easyhome.finance.R;

/**
 * The update prompt: a title, a message, a download progress bar and two buttons. It stays until
 * a button closes it.
 */
public class UpdateDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final ProgressBar progressBar;
    private final Button positiveButton;
    private final Button negativeButton;

    public UpdateDialog(Context context) {
        super(context);
        // Must come before setContentView, since requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        // Back presses and outside taps do nothing, so a button listener must dismiss the dialog
        // or it stays open.
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.tv_update_title);
        messageText = (TextView) findViewById(R.id.tv_update_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_update);
        positiveButton = (Button) findViewById(R.id.btn_update_positive);
        negativeButton = (Button) findViewById(R.id.btn_update_negative);
    }

    public UpdateDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public UpdateDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public UpdateDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public UpdateDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public UpdateDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public UpdateDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public UpdateDialog setNegativeVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** While the download runs, the bar shows and both buttons hide. */
    public UpdateDialog setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only the positive button is switched here; the negative one keeps whatever
        // setNegativeVisible last set.
        positiveButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        return this;
    }

    /** @param progress 0 to 100 */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
