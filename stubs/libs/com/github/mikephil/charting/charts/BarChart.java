// Stand-in for MPAndroidChart's BarChart (the library is not served here): draws each entry as a
// plain bar at its x position, its value above it, over the x axis set up through getXAxis().
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Bars are drawn with no y axes, grid lines or touch handling, unlike MPAndroidChart, whose
 * BarChart also draws left and right y axes and grid lines and handles touch gestures.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private boolean doubleTapToZoomEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * The flag is only stored, since this stub handles no touch. In MPAndroidChart, a double tap
     * zooms the chart in while this is enabled.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    @Override
    protected void drawData(Canvas canvas, BarData data, float left, float top, float right,
                            float bottom) {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = 0f;
        for (BarDataSet dataSet : data.getDataSets()) {
            for (BarEntry entry : dataSet.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (minX > maxX) {
            return;
        }

        float labelHeight = 0f;
        if (xAxis.isDrawLabelsEnabled() && xAxis.getTextSize() > 0) {
            labelHeight = dp(xAxis.getTextSize()) + dp(xAxis.getYOffset());
        }
        float axisY = bottom - labelHeight;

        // Half a bar width of room on either side of the outermost bars.
        float halfWidth = data.getBarWidth() / 2f;
        float fromX = minX - Math.max(halfWidth, 0.5f);
        float toX = maxX + Math.max(halfWidth, 0.5f);
        float unit = (right - left) / (toX - fromX);

        float valueSpace = 0f;
        for (BarDataSet dataSet : data.getDataSets()) {
            valueSpace = Math.max(valueSpace, dp(dataSet.getValueTextSize()) * 1.5f);
        }
        float scale = maxY > 0 ? (axisY - top - valueSpace) / maxY : 0f;

        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet dataSet : data.getDataSets()) {
            List<BarEntry> entries = dataSet.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float centre = left + (entry.getX() - fromX) * unit;
                // A negative y is drawn as a bar of zero height at the axis. MPAndroidChart draws
                // negative bars downward from zero.
                float barTop = axisY - Math.max(entry.getY(), 0f) * scale;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getColor(i));
                canvas.drawRect(centre - halfWidth * unit, barTop, centre + halfWidth * unit, axisY,
                        paint);
                paint.setColor(dataSet.getValueTextColor());
                paint.setTextSize(dp(dataSet.getValueTextSize()));
                // The value is written with String.valueOf rather than through a ValueFormatter as
                // in MPAndroidChart.
                canvas.drawText(String.valueOf(entry.getY()), centre, barTop - dp(4), paint);
            }
        }

        paint.setColor(0xFF000000);
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(left, axisY, right, axisY, paint);
        }
        if (labelHeight > 0) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            // Labels step by exactly the granularity from minX. MPAndroidChart treats granularity
            // only as the smallest allowed step between labels.
            float step = xAxis.isGranularityEnabled() ? xAxis.getGranularity() : 1f;
            float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
            for (float x = minX; x <= maxX; x += step) {
                canvas.drawText(String.valueOf(x), left + (x + shift - fromX) * unit + dp(xAxis.getXOffset()),
                        bottom, paint);
            }
        }
    }
}
