/*
 * Formats chart values to one decimal place followed by a star, so 3.46 shows as "3.5 ★".
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class StarValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return (Math.round(value * 10.0f) / 10.0d) + " ★";
    }
}
