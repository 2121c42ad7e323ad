package com.talnonix.commondiary;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the grid's touches to the calendar's gesture detector; the grid still handles them.
 */
class GridTouchListener implements View.OnTouchListener {

    final CalendarActivity activity;

    GridTouchListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the grid still gets its own clicks and
        // scrolling.
        return false;
    }
}
