/*
 * Passes every touch on a result row to that row's gesture detector and returns its answer, so the
 * row consumes only the events the detector handles.
 */
package app.resources;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public class RowTouchListener implements View.OnTouchListener {

    public final GestureDetectorCompat gestureDetector;

    public RowTouchListener(ResultsAdapter adapter, GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
