// Replacement for MPAndroidChart's BarDataSet: bars, plain or stacked; a stacked bar's parts take
// the colours (and legend labels) in stack order.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    @Override
    public int getStackSize() {
        int size = 1;
        for (BarEntry entry : entries) {
            if (entry.getYVals() != null) {
                size = Math.max(size, entry.getYVals().length);
            }
        }
        return size;
    }
}
