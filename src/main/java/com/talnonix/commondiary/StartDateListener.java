/*
 * Runs when the start-date picker is confirmed.
 */
package com.talnonix.commondiary;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import app.diary.util.DiaryUtils;
import app.resources.ViewIds;

/**
 * Stores the picked start date and switches the search to the custom date range.
 */
class StartDateListener implements DatePickerDialog.OnDateSetListener {

    final SearchActivity activity;

    StartDateListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // Month is zero-based as the picker passes it; year, 0, 31 formats to year-01-31, and the
        // time of day stays at now.
        date.set(year, monthOfYear, dayOfMonth);
        activity.settings.setStartDate(DiaryUtils.formatCalendar(date, "yyyy-MM-dd"));
        // Only the start date changes; the end date keeps its stored value until its own picker is
        // confirmed.
        activity.setDateRange(ViewIds.date_between);
    }
}
