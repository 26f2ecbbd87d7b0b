// Stand-in for MPAndroidChart's Chart base view (the library is not served here): keeps the data,
// description, legend and extra offsets a chart is given; the subclasses draw the data plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private Description description;
    private final Legend legend = new Legend();
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /**
     * The description is only stored and onDraw never draws it, whereas MPAndroidChart writes the
     * description's text in a corner of the chart while it is enabled.
     */
    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space around the drawing, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart writes its no-data text in
        // the middle of the view.
        if (data == null) {
            return;
        }
        float left = getPaddingLeft() + dp(offsetLeft);
        float top = getPaddingTop() + dp(offsetTop);
        float right = getWidth() - getPaddingRight() - dp(offsetRight);
        float bottom = getHeight() - getPaddingBottom() - dp(offsetBottom);
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.LEFT);
            float x = left;
            // The legend has one item per data set, coloured with the set's first colour. For a
            // pie, MPAndroidChart's legend instead lists each slice with its own colour.
            for (DataSet<?> dataSet : data.getDataSets()) {
                String label = dataSet.getLabel() != null ? dataSet.getLabel() : "";
                paint.setColor(dataSet.getColor(0));
                canvas.drawRect(x, bottom - dp(10), x + dp(10), bottom, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(label, x + dp(14), bottom, paint);
                x += dp(24) + paint.measureText(label);
            }
            bottom -= dp(16);
        }
        if (right > left && bottom > top) {
            drawData(canvas, data, left, top, right, bottom);
        }
    }

    /** Draws the data inside the given box. */
    protected abstract void drawData(Canvas canvas, T data, float left, float top, float right,
                                     float bottom);
}
