// Stand-in for MPAndroidChart's XAxis (the library is not served here): how the x axis of a bar
// chart is drawn. Sizes and offsets are in dp.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean drawAxisLine = true;
    /**
     * The position defaults to BOTTOM and drawing never reads it. MPAndroidChart's XAxis defaults
     * to TOP and also offers TOP, BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float textSize = 10f;
    private float xOffset = 0f;
    private float yOffset = 0f;
    private boolean drawLabels = true;
    private boolean granularityEnabled = false;
    private float granularity = 1f;
    private boolean centerAxisLabels = false;

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGranularityEnabled(boolean granularityEnabled) {
        this.granularityEnabled = granularityEnabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularity(float granularity) {
        // Unlike MPAndroidChart, where setting a granularity also turns granularity on, this
        // leaves granularityEnabled as it was.
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }
}
