// Stand-in for MPAndroidChart's ChartData: keeps its data sets; value-label settings only affect drawing and are dropped.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {
    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The stand-in caches no bounds, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }

    public void setDrawValues(boolean enabled) {
    }
}
