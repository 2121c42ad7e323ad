package app.resources;

import android.view.MotionEvent;
import android.view.View;

public class RowTouchListener implements View.OnTouchListener {

    public final b.h.l.c_2 gestureDetector;

    public RowTouchListener(ResultsAdapter adapter, b.h.l.c_2 gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.a.onTouchEvent(event);
    }

}
