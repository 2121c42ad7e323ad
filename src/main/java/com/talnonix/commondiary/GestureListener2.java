package com.talnonix.commondiary;

import android.view.GestureDetector;

/**
 * Gesture listener of the calendar grid; it keeps the default answers.
 */
class GestureListener2 extends GestureDetector.SimpleOnGestureListener {

    final CalendarActivity activity;

    GestureListener2(CalendarActivity activity) {
        this.activity = activity;
    }
}
