package com.talnonix.commondiary;

import android.view.View;

/**
 * The month button in the action bar opens the month picker.
 */
class MonthButtonClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    /**
     * Holds the activity for as long as the button keeps this listener.
     */
    MonthButtonClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMonthPicker();
    }
}
