package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Stand-in for the FlycoDialog library's plain message dialog (the library is not served by any
 * registry), with the members the app calls: a message, a number of buttons with their labels,
 * one listener per button, and the message's text size. Built on Android's own Dialog; a tap on
 * button i calls the i-th listener.
 */
public class NormalDialog extends Dialog {

    private final TextView messageView;
    private final LinearLayout buttonRow;
    private int buttonCount = 2;
    private String[] labels = {"确定", "取消"};
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView = new TextView(context);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setText(message);
        root.addView(messageView);
        buttonRow = new LinearLayout(context);
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Number of buttons (1 to 3). */
    public NormalDialog btnNum(int count) {
        // Clamps the count, so 5 becomes 3 and 0 becomes 1; FlycoDialog's own btnNum throws
        // IllegalStateException for a count outside 1 to 3.
        buttonCount = Math.max(1, Math.min(3, count));
        return this;
    }

    /** Button labels, in button order. */
    public NormalDialog btnText(String... texts) {
        labels = texts;
        return this;
    }

    /** Message text size in sp. */
    public NormalDialog contentTextSize(float size) {
        messageView.setTextSize(size);
        return this;
    }

    /** Button listeners, in button order. */
    public void setOnBtnClickL(OnBtnClickL... clickListeners) {
        listeners = clickListeners;
    }

    @Override
    public void show() {
        buttonRow.removeAllViews();
        for (int i = 0; i < buttonCount; i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(i < labels.length ? labels[i] : "确定");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        super.show();
    }
}
