package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Formatter for rendering rounded percentages in charts.
 */
public class RoundedPercentFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        // Rounds half up: 42.5 shows as "43%", 42.4 as "42%".
        return Math.round(value) + "%";
    }
}
