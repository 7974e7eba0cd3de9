/*
 * Paints a filled circle and, under a sine line, a lighter wave band clipped to the circle's
 * square; startWave runs a 1.5-second animator sweeping the phase from 0 to 2π without end and
 * redraws on each step. A second startWave call while one runs does nothing, and detaching cancels
 * the animator.
 */
package com.pan.waveview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the wave button library (not served by any registry): a round button with a label
 * and a water line that ripples while the wave runs.
 */
public class WaveView extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private ValueAnimator animator;
    private float phase;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        circlePaint.setColor(Color.rgb(0x3F, 0x7F, 0xD8));
        wavePaint.setColor(Color.rgb(0x6F, 0xA8, 0xF0));
    }

    public void startWave() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = -radius; x <= radius; x += 4) {
            wavePath.lineTo(cx + x, cy + (float) (radius * 0.1 * Math.sin(x / radius * Math.PI + phase)));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        canvas.save();
        canvas.clipRect(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        super.onDraw(canvas);
    }
}
