// Replacement for MPAndroidChart's ValueFormatter: turns a chart value into the text drawn for it
// (on the data or on an axis); subclasses override getFormattedValue.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.#");

    /**
     * MPAndroidChart returns String.valueOf(value); this stub rounds to one decimal.
     */
    public String getFormattedValue(float value) {
        return defaultFormat.format(value);
    }
}
