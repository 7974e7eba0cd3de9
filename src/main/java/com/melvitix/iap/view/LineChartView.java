/*
 * setData stores the type and the list and asks for a redraw. onDraw parses each month's income or
 * expenditure string, scales it against the largest value, and draws dots joined by lines, with
 * the month printed beneath each dot. The months share the width equally, in list order.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvitix.iap.bean.IncomeExpendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of monthly amounts: income (type 0) or expenditure (type 1), months along the bottom.
 */
public class LineChartView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type;
    private List<IncomeExpendInfo> data = new ArrayList<>();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels; the dot radius in onDraw is derived from this width.
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getType() {
        return type;
    }

    /** @param list the months to draw; null draws none */
    public void setData(int type, List<IncomeExpendInfo> list) {
        this.type = type;
        // The list is kept by reference, so changes to it appear only on the next redraw.
        data = list == null ? new ArrayList<IncomeExpendInfo>() : list;
        invalidate();
    }

    private float amount(IncomeExpendInfo info) {
        try {
            return Float.parseFloat(type == 0 ? info.getIncome() : info.getExpend());
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        linePaint.setColor(type == 0 ? Color.rgb(0xF5, 0x7C, 0x00) : Color.rgb(0x2E, 0x6F, 0xD8));
        // Starting at 1 keeps the divisor above zero when every amount is 0 or negative; amounts
        // below 1 then never reach the full height.
        float max = 1f;
        for (IncomeExpendInfo info : data) {
            max = Math.max(max, amount(info));
        }
        // Leaves two text heights at the bottom for the month labels.
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        float step = (float) getWidth() / data.size();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < data.size(); i++) {
            // Each dot sits in the centre of its slot: 400 px across 4 months gives a step of 100
            // and x values 50, 150, 250, 350.
            float x = step * i + step / 2;
            // The largest amount reaches 90% of the plot height. Example: bottom 200, max 500,
            // amount 250 gives y = 200 - 250/500 x 200 x 0.9 = 110.
            float y = bottom - amount(data.get(i)) / max * bottom * 0.9f;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            canvas.drawText(String.valueOf(data.get(i).getMonth()), x, getHeight() - textPaint.getTextSize() / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
