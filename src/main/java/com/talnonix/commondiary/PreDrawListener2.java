package com.talnonix.commondiary;

import android.view.ViewTreeObserver;

/**
 * Lets every draw of the calendar's tooltip layout proceed.
 */
class PreDrawListener2 implements ViewTreeObserver.OnPreDrawListener {

    final CalendarActivity activity;

    PreDrawListener2(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
