/*
 * onDraw replaces the field's drawing: it splits the width into six equal boxes, outlines each
 * one, and puts a dot in as many boxes, from the left, as the entered length. super.onDraw is
 * never called, so the text itself is not drawn.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.melvitix.powerenter.PEEditText;

/**
 * The six-digit trade password field: a secure password field drawn as six boxes, with a dot in
 * each box that holds a digit.
 */
public class PasswordInputView extends PEEditText {

    private static final int BOXES = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = (float) getWidth() / BOXES;
        float height = getHeight();
        for (int i = 0; i < BOXES; i++) {
            // Inset by 1 px on every side so neighbouring strokes don't overlap: a 600 px width
            // gives 100 px boxes, and the first is drawn from 1 to 99.
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, height - 1, borderPaint);
            if (i < getLength()) {
                // The radius is one eighth of the box's shorter side: 100 x 80 px boxes give a 10
                // px dot.
                canvas.drawCircle(i * box + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
            }
        }
    }
}
