/*
 * Formats chart values as whole numbers by rounding to the nearest integer, so 2.5 shows as "3".
 */
package app.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class IntValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
