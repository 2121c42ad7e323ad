// Replacement for MPAndroidChart's ColorTemplate: named colour palettes for data sets (the
// palettes here are this stand-in's own choice of distinct colours).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 40), Color.rgb(250, 150, 20), Color.rgb(245, 210, 40),
            Color.rgb(60, 160, 70), Color.rgb(40, 110, 200)
    };
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 160), Color.rgb(255, 245, 150), Color.rgb(255, 210, 150),
            Color.rgb(150, 220, 250), Color.rgb(255, 150, 160)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 120), Color.rgb(250, 170, 60), Color.rgb(240, 230, 90),
            Color.rgb(100, 200, 140), Color.rgb(60, 170, 220)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 100, 160), Color.rgb(190, 140, 190), Color.rgb(150, 180, 220),
            Color.rgb(160, 200, 180), Color.rgb(220, 190, 150)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 230, 240), Color.rgb(130, 190, 210), Color.rgb(60, 140, 170),
            Color.rgb(20, 90, 120), Color.rgb(170, 200, 160)
    };

    private ColorTemplate() {}

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
