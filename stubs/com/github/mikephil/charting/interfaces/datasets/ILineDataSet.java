// Stand-in for MPAndroidChart's line data set interface (implemented by LineDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
