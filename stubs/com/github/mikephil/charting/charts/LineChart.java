// Replacement for MPAndroidChart's LineChart: a View (inflated by this class name) that draws each
// LineDataSet as a straight or curved line, with optional fill, circles and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Each data set is traced into one Path, which is optionally filled down to the zero line and then
 * stroked; circles and value texts are added per entry.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Highlighted values get no marker lines here, unlike in MPAndroidChart.
     */
    @Override
    protected void drawValues(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float prevX = 0f, prevY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (i == 0) {
                    line.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + px) / 2f;
                    line.cubicTo(midX, prevY, midX, py, px, py);
                } else {
                    line.lineTo(px, py);
                }
                prevX = px;
                prevY = py;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(toPixelX(set.getEntryForIndex(count - 1).getX()), toPixelY(Math.max(yMin, 0f)));
                fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), toPixelY(Math.max(yMin, 0f)));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(0));
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                // Circles are drawn solid, while MPAndroidChart by default leaves a hole in each
                // circle.
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getColor(i));
                    canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                }
                if (set.isDrawValuesEnabled() && valuesVisible()) {
                    textPaint.setColor(set.getColor(0));
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px, py - dp(6), textPaint);
                }
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }
}
