// Replacement for MPAndroidChart's PieChart: a View (inflated by this class name) that draws the
// PieDataSet's slices in its colours, as values or as percentages of their sum, with an optional
// hole, transparent ring and centre text. A tap on a slice selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean drawHole = true;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean usePercentValues = false;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    private float centerX, centerY, radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** With percent values on, slices are labelled with their share of the sum (0-100). */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width(), area.height()) / 2f - dp(4);
        if (radius <= 0) {
            return;
        }
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        RectF circle = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            paint.setColor(set.getColor(i));
            // Slice space is used here as degrees of arc, capped at half the slice's sweep and
            // dropped for a lone slice, while MPAndroidChart draws it as a gap of that many dp.
            float space = set.getEntryCount() > 1 ? Math.min(set.getSliceSpace(), sweep / 2f) : 0f;
            canvas.drawArc(circle, angle + space / 2f, sweep - space, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
            paint.setAlpha(255);
        }
        drawSliceValues(canvas, set, sum);
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), centerX, centerY + dp(centerTextSize) / 3f, textPaint);
        }
    }

    private void drawSliceValues(Canvas canvas, IPieDataSet set, float sum) {
        float angle = rotationAngle;
        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = centerX + (float) (labelRadius * Math.cos(mid));
            float y = centerY + (float) (labelRadius * Math.sin(mid));
            textPaint.setColor(Color.BLACK);
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getY() / sum * 100f : e.getY();
                textPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, textPaint);
            }
            // Any entry label that is not null is drawn here, whereas MPAndroidChart draws entry
            // labels only while setDrawEntryLabels is on.
            if (e.getLabel() != null) {
                textPaint.setTextSize(dp(10));
                canvas.drawText(e.getLabel(), x, y + dp(12), textPaint);
            }
            angle += sweep;
        }
    }

    /** The slice under the point (its index as the highlight's x), or null outside the ring. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null || radius <= 0) {
            return null;
        }
        float dx = x - centerX;
        float dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            if (relative < angle + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            angle += sweep;
        }
        return null;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }
}
