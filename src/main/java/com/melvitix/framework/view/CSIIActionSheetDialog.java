/*
 * Builds a dialog anchored to the bottom whose vertical layout holds one button per choice plus a
 * final cancel button. setItems rebuilds the buttons and returns this, so it can be chained into
 * show.
 */
package com.melvitix.framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of choices at the bottom of the screen, with a cancel button; choices are numbered
 * from 1.
 */
public class CSIIActionSheetDialog {

    private final Dialog dialog;
    private final LinearLayout sheet;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CSIIActionSheetDialog(Activity activity) {
        dialog = new Dialog(activity);
        sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(sheet);
        if (dialog.getWindow() != null) {
            // getWindow can return null, so bottom gravity is set only when a window exists.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public CSIIActionSheetDialog setItems(String[] items, final OnItemClickListener listener) {
        // Clearing first lets setItems be called again without stacking up old buttons.
        sheet.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // Positions are 1-based: with items {"Camera", "Album"}, the first reports 1 and the
            // second 2.
            final int position = i + 1;
            addButton(items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so any dialog the listener
                    // opens appears after this one is gone.
                    dialog.dismiss();
                    listener.onItemClick(position);
                }
            });
        }
        // Cancel only dismisses; the item listener is never called for it.
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(sheet.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        sheet.addView(button);
    }

    public void show() {
        dialog.show();
    }
}
