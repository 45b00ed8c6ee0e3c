// Stand-in for MPAndroidChart's bar data set interface (implemented by BarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
