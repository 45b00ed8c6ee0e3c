// Stand-in for MPAndroidChart's axis base: keeps the range, label count and line settings it is given.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum;
    private int labelCount;
    private boolean forceLabels;
    /**
     * drawAxisLine and drawGridLines start false here, while MPAndroidChart turns both on by
     * default.
     */
    private boolean drawAxisLine;
    private boolean drawGridLines;
    private boolean drawLimitLinesBehindData;

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Stores the count as given and leaves forceLabels unchanged, whereas MPAndroidChart clamps
     * the count to 2..25 and clears force.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }
}
