// Replacement for QuadFlask's ColorPickerView: instead of a colour wheel it shows a grid of
// colour swatches (density hues across, light to dark down, plus a grey row); a tap selects one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /** The wheel shapes of the original; both are drawn as the same swatch grid here. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final float[] LIGHTNESS = {0.85f, 0.65f, 0.5f, 0.35f, 0.2f};

    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor = Color.WHITE;
    private int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildColors();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildColors();
        invalidate();
    }

    public void setRenderer(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    /** All the swatch colours, row by row. */
    public Integer[] getAllColors() {
        Integer[] all = new Integer[colors.length];
        for (int i = 0; i < colors.length; i++) {
            all[i] = colors[i];
        }
        return all;
    }

    private int rows() {
        return LIGHTNESS.length + 1;
    }

    private void buildColors() {
        colors = new int[density * rows()];
        for (int row = 0; row < LIGHTNESS.length; row++) {
            for (int col = 0; col < density; col++) {
                float[] hsv = {360f * col / density, 1f - Math.abs(LIGHTNESS[row] - 0.5f), LIGHTNESS[row] + 0.15f};
                colors[row * density + col] = Color.HSVToColor(hsv);
            }
        }
        for (int col = 0; col < density; col++) {
            int grey = Math.round(255f * col / (density - 1));
            colors[LIGHTNESS.length * density + col] = Color.rgb(grey, grey, grey);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = density * 48;
        }
        // Height is rows over density times the width, so 10 columns and 6 rows at 480 wide give
        // 480 by 288. The library's view, by contrast, measures itself square.
        setMeasuredDimension(width, width * rows() / density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        for (int i = 0; i < colors.length; i++) {
            float left = (i % density) * cell;
            float top = (i / density) * cell;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawRect(left + 2, top + 2, left + cell - 2, top + cell - 2, paint);
            if (colors[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.BLACK);
                canvas.drawRect(left + 2, top + 2, left + cell - 2, top + cell - 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float cell = (float) getWidth() / density;
            int col = (int) (event.getX() / cell);
            int row = (int) (event.getY() / cell);
            if (col >= 0 && col < density && row >= 0 && row < rows()) {
                setSelectedColor(colors[row * density + col]);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
