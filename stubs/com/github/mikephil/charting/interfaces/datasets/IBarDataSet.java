// Replacement for MPAndroidChart's IBarDataSet: a data set drawn as (stacked) bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    String[] getStackLabels();

    /** The number of values in the largest stack (1 for plain bars). */
    int getStackSize();
}
