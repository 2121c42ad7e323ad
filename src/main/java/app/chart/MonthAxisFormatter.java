package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Formatter for rendering labels on the X axis of the MPAndroidChart line graph.
 */
public class MonthAxisFormatter extends ValueFormatter {
        public final String[] labels;

    public MonthAxisFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        // Axis values are label indexes; rounding maps 2.4 to labels[2].
        int index = Math.round(value);
        // Negative or past-the-end indexes get an empty label.
        if (index > -1 && index < labels.length) {
            return labels[index];
        } else {
            return "";
        }
    }
}
