// Stand-in for MPAndroidChart's PieChart (the library is not served here): draws the entries as
// plain pie slices, each labelled with its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, PieData data, float left, float top, float right,
                            float bottom) {
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.max(entry.getValue(), 0f);
        }
        if (total <= 0f) {
            return;
        }

        float radius = Math.min(right - left, bottom - top) / 2f;
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.max(entries.get(i).getValue(), 0f);
            float sweep = value / total * 360f;
            // The gap is taken in degrees here. MPAndroidChart's setSliceSpace takes dp, capped at
            // 20.
            float drawn = Math.max(sweep - dataSet.getSliceSpace(), 0f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dataSet.getColor(i));
            // Slices are full wedges to the centre. MPAndroidChart's PieChart draws a hole in the
            // middle by default.
            canvas.drawArc(oval, start + (sweep - drawn) / 2f, drawn, true, paint);

            double middle = Math.toRadians(start + sweep / 2f);
            paint.setColor(dataSet.getValueTextColor());
            paint.setTextSize(dp(dataSet.getValueTextSize()));
            canvas.drawText(String.valueOf(entries.get(i).getValue()),
                    cx + (float) Math.cos(middle) * radius * 0.6f,
                    cy + (float) Math.sin(middle) * radius * 0.6f, paint);
            start += sweep;
        }
    }
}
