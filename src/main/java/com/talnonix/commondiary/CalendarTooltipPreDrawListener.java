package com.talnonix.commondiary;

import android.view.ViewTreeObserver;

/**
 * Lets every draw of the calendar's tooltip layout proceed.
 */
class CalendarTooltipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CalendarActivity activity;

    CalendarTooltipPreDrawListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Returning false would cancel the draw. Returning true always lets it happen.
        return true;
    }
}
