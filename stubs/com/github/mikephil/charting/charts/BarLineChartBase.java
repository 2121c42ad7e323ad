// Replacement for MPAndroidChart's BarLineChartBase: a chart with an x axis and left/right y
// axes. It keeps the axis and gesture settings, works out the value ranges, and draws the axis
// labels through each axis's ValueFormatter; subclasses draw the values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * drawData first works out the value ranges and then the plot area inside the axis labels;
 * toPixelX and toPixelY map values into that area for the axes and for the subclass's drawValues,
 * and taps map back through toValueX.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The drag, scale, pinch-zoom and per-drag highlight switches are only stored, and this chart
     * never pans or zooms, unlike MPAndroidChart.
     */
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private boolean highlightPerDragEnabled = true;

    /** The value ranges of the last draw; also used to map taps back to values. */
    protected float xMin, xMax, yMin, yMax;
    protected RectF plotArea = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    /** Extra room on both sides of the x range (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    protected void computeRanges() {
        xMin = data.getXMin() - xSpace();
        xMax = data.getXMax() + xSpace();
        if (xMin > xMax) {  // no entries
            xMin = 0f;
            xMax = 1f;
        }
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Both y axes share this one range, whereas MPAndroidChart gives each axis the range of
        // the data sets that depend on it.
        yMin = Math.min(0f, data.getYMin());
        yMax = data.getYMax();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        yMax += (yMax - yMin) * 0.1f;
    }

    protected float toPixelX(float x) {
        return plotArea.left + (x - xMin) / (xMax - xMin) * plotArea.width();
    }

    protected float toPixelY(float y) {
        return plotArea.bottom - (y - yMin) / (yMax - yMin) * plotArea.height();
    }

    protected float toValueX(float px) {
        return xMin + (px - plotArea.left) / plotArea.width() * (xMax - xMin);
    }

    /** Values are written on the chart only while there are fewer entries than the maximum. */
    protected boolean valuesVisible() {
        return data.getEntryCount() < getMaxVisibleCount();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        computeRanges();
        float labelHeight = dp(xAxis.getTextSize()) * 1.6f;
        float leftWidth = axisLeft.isEnabled() ? dp(axisLeft.getTextSize()) * 3f : 0f;
        float rightWidth = axisRight.isEnabled() ? dp(axisRight.getTextSize()) * 3f : 0f;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        plotArea = new RectF(area.left + leftWidth, area.top + (xAxis.isEnabled() && top ? labelHeight : 0f),
                area.right - rightWidth, area.bottom - (xAxis.isEnabled() && !top ? labelHeight : 0f));
        if (plotArea.width() <= 0 || plotArea.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plotArea, paint);
        }
        drawYAxis(canvas, axisLeft, plotArea.left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, plotArea.right, Paint.Align.LEFT);
        drawXAxis(canvas, top);
        drawValues(canvas);
    }

    private void drawXAxis(Canvas canvas, boolean top) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(1));
        float axisY = top ? plotArea.top : plotArea.bottom;
        canvas.drawLine(plotArea.left, axisY, plotArea.right, axisY, paint);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        float labelY = top ? plotArea.top - dp(xAxis.getTextSize()) * 0.4f : plotArea.bottom + dp(xAxis.getTextSize()) * 1.2f;
        float first = (float) Math.ceil(xMin / step) * step;
        float lastRight = -Float.MAX_VALUE;
        for (float x = first; x <= xMax; x += step) {
            String label = xAxis.getValueFormatter().getFormattedValue(x);
            float px = toPixelX(x);
            float half = textPaint.measureText(label) / 2f;
            if (px - half < lastRight) {
                continue;  // skip labels that would overlap the previous one
            }
            canvas.drawText(label, px, labelY, textPaint);
            lastRight = px + half + dp(4);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, plotArea.top, px, plotArea.bottom, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTextAlign(align);
        // There are always six evenly spaced labels from yMin to yMax, where MPAndroidChart picks
        // rounded intervals from the axis label count.
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            float value = yMin + (yMax - yMin) * i / steps;
            float py = toPixelY(value);
            float tx = align == Paint.Align.RIGHT ? x - dp(4) : x + dp(4);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value), tx, py + dp(axis.getTextSize()) / 3f, textPaint);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(plotArea.left, py, plotArea.right, py, paint);
            }
        }
    }

    /** Draws the entries inside plotArea using toPixelX/toPixelY. */
    protected abstract void drawValues(Canvas canvas);

    /** A tap selects the entry whose x is nearest to it. */
    @Override
    protected Highlight getHighlightByTouchPoint(float px, float py) {
        if (data == null || plotArea.width() <= 0 || !plotArea.contains(px, py)) {
            return null;
        }
        float x = toValueX(px);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet<? extends Entry> set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(e.getX() - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return bestDistance <= 0.5f ? best : null;
    }
}
