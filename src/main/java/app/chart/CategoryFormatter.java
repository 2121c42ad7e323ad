package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats chart values with grouping separators and shows an empty label for zero.
 */
public class CategoryFormatter extends ValueFormatter {
        public DecimalFormat format;

    public CategoryFormatter() {
        // Groups thousands and drops fractions, e.g. 1234567 becomes "1,234,567".
        format = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value) {
        // Zero gets an empty label, so zero values draw no text on the chart.
        if (value == 0f) {
            return "";
        } else {
            return format.format(value);
        }
    }
}
