// Stand-in for MPAndroidChart's YAxis: an axis that also keeps its zero-line and top-space settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawZeroLine;
    /**
     * Starts at 0 here; MPAndroidChart starts it at 10 percent.
     */
    private float spaceTop;

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
}
