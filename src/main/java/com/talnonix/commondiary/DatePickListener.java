package com.talnonix.commondiary;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * The month picker moves the calendar to the first day of the picked month.
 */
class DatePickListener implements DatePickerDialog.OnDateSetListener {

    final CalendarActivity activity;

    DatePickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The day is forced to 1, so a day past the end of the new month cannot roll over into the
        // month after.
        activity.currentCalendar.set(year, monthOfYear, 1);
        activity.refreshCalendar();
    }
}
