// Replacement for MPAndroidChart's Chart: the View all charts share. It keeps the data,
// description, legend and touch settings the caller sets, draws the "no data" text, the
// description and the legend, and turns a tap into a selected value for its
// OnChartValueSelectedListener. Animations are not played: a chart draws its final state at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private int maxVisibleValueCount = 100;
    private float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    private float dragDecelerationFrictionCoef = 0.9f;
    /**
     * Highlights are stored and reported to the listener but never drawn, unlike the library,
     * which marks the selected value.
     */
    private Highlight[] highlighted;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the chart shows its "no data" text again. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    /** Values are written on the chart only while it has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public int getMaxVisibleCount() {
        return maxVisibleValueCount;
    }

    public void setExtraTopOffset(float offsetDp) {
        extraTopOffset = offsetDp;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** Not animated here: the chart is redrawn in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Sets the highlighted values without telling the listener; null clears them. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /**
     * Highlights the value a highlight points at (null or a miss clears the highlight) and, if asked,
     * tells the listener what was selected.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry entry = null;
        if (high != null && data != null) {
            entry = data.getEntryForHighlight(high);
        }
        highlighted = entry == null ? null : new Highlight[]{high};
        invalidate();
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, high);
            }
        }
    }

    /** The value under a point of the view, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data inside the given area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** The legend's labels and colours, in order. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (highlightPerTapEnabled && data != null) {
                Highlight high = getHighlightByTouchPoint(event.getX(), event.getY());
                if (high != null && highlighted != null && high.equalTo(highlighted[0])) {
                    high = null;  // a second tap on the same value clears it
                }
                highlightValue(high, true);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The area left for the data once padding, extra offsets and the legend are taken off. */
    protected RectF contentArea() {
        float legendHeight = legend.isEnabled() ? dp(legend.getTextSize()) * 2f : 0f;
        return new RectF(getPaddingLeft() + dp(extraLeftOffset),
                getPaddingTop() + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(extraRightOffset),
                getHeight() - getPaddingBottom() - dp(extraBottomOffset) - legendHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawData(canvas, contentArea());
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled() || description.getText() == null
                || description.getText().isEmpty()) {
            return;
        }
        textPaint.setColor(description.getTextColor());
        textPaint.setTextSize(dp(description.getTextSize()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5),
                getHeight() - getPaddingBottom() - dp(5), textPaint);
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        float form = dp(legend.getFormSize());
        float lineHeight = dp(legend.getTextSize()) * 1.5f;
        float x = getPaddingLeft() + dp(5);
        float y = getHeight() - getPaddingBottom() - dp(legend.getTextSize()) * 0.5f;
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null) {
                continue;
            }
            float width = form + dp(legend.getFormToTextSpace()) + textPaint.measureText(label);
            if (legend.isWordWrapEnabled() && x + width > getWidth() - getPaddingRight() && x > getPaddingLeft() + dp(5)) {
                x = getPaddingLeft() + dp(5);
                y -= lineHeight;  // wrapped rows stack upwards from the bottom
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y - form, x + form, y, paint);
            canvas.drawText(label, x + form + dp(legend.getFormToTextSpace()), y, textPaint);
            x += width + dp(legend.getXEntrySpace());
        }
    }
}
