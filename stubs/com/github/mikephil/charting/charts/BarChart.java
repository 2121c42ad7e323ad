// Replacement for MPAndroidChart's BarChart: a View (inflated by this class name) that draws one
// bar per entry; a stacked entry's parts are piled up in the data set's colours, and the legend
// lists the stack labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Each entry becomes a bar that reaches half the bar width either side of its x; a stacked entry's
 * parts pile up from zero, each in the set's colour for its stack index.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** With fitBars the x range ends at the outer edges of the first and last bars. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override
    protected float xSpace() {
        float half = data.getBarWidth() / 2f;
        return fitBars ? half : half + 0.5f;
    }

    /**
     * Highlighted entries are not marked here, while MPAndroidChart shades the selected bar.
     */
    @Override
    protected void drawValues(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, plotArea.top, right, plotArea.bottom, paint);
                }
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int k = 0; k < parts.length; k++) {
                    float top = base + parts[k];
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(e.getYVals() != null ? set.getColor(k) : set.getColor(i));
                    canvas.drawRect(left, toPixelY(top), right, toPixelY(base), paint);
                    if (set.isDrawValuesEnabled() && valuesVisible()) {
                        String text = set.getValueFormatter().getFormattedValue(parts[k]);
                        float ty = drawValueAboveBar && e.getYVals() == null
                                ? toPixelY(top) - dp(4) : (toPixelY(top) + toPixelY(base)) / 2f + dp(set.getValueTextSize()) / 3f;
                        textPaint.setColor(Color.DKGRAY);
                        canvas.drawText(text, (left + right) / 2f, ty, textPaint);
                    }
                    base = top;
                }
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IBarDataSet set : data.getDataSets()) {
            int stackSize = set.getStackSize();
            String[] stackLabels = set.getStackLabels();
            if (stackSize > 1 || (stackLabels != null && stackLabels.length > 1)) {
                int n = stackLabels != null ? stackLabels.length : stackSize;
                for (int k = 0; k < n; k++) {
                    labels.add(stackLabels != null ? stackLabels[k] : null);
                    colors.add(set.getColor(k));
                }
            } else {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }
}
