// Replacement for chrisbanes' PhotoView: an ImageView that fits its photo in the centre, turns it
// by setRotationBy, scales it with a pinch or a double tap, and reports single taps on the photo
// to an OnPhotoTapListener as fractions of the photo's size.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One matrix centres the photo, turns it by the summed rotation and scales it to fit times a zoom
 * of 1 to 3; it is rebuilt after each change to the photo, the size, the rotation or the zoom.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private OnPhotoTapListener photoTapListener;
    private float rotation;
    private float scale = 1f;
    private final Matrix drawMatrix = new Matrix();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return dispatchPhotoTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps cycle 1, 2, 3, 1 here, while PhotoView cycles through its minimum,
                // medium (1.75) and maximum scales.
                setScale(scale < MAX_SCALE ? Math.min(MAX_SCALE, scale * 2f) : MIN_SCALE);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Turns the photo by the given degrees (clockwise) on top of its current rotation. */
    public void setRotationBy(float degrees) {
        rotation = (rotation + degrees) % 360f;
        updateMatrix();
    }

    public void setScale(float newScale) {
        // Out-of-range values are clamped here, while PhotoView throws IllegalArgumentException
        // for a scale outside its minimum and maximum.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        updateMatrix();
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** The photo's rectangle on screen, or null without a photo. */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private boolean dispatchPhotoTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener == null || rect == null || !rect.contains(x, y)) {
            return false;
        }
        photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        return true;
    }

    private void updateMatrix() {
        if (drawMatrix == null) {
            return;  // called by the super constructor before the fields exist
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        drawMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            boolean sideways = Math.abs(rotation) % 180f == 90f;
            float fitWidth = sideways ? dh : dw;
            float fitHeight = sideways ? dw : dh;
            float fit = Math.min(viewWidth / fitWidth, viewHeight / fitHeight) * scale;
            drawMatrix.postTranslate(-dw / 2f, -dh / 2f);
            drawMatrix.postRotate(rotation);
            drawMatrix.postScale(fit, fit);
            // The photo is always re-centred, so a zoomed photo cannot be panned as it can in
            // PhotoView.
            drawMatrix.postTranslate(getPaddingLeft() + viewWidth / 2f, getPaddingTop() + viewHeight / 2f);
        }
        setImageMatrix(drawMatrix);
    }
}
