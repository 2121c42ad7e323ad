package com.talnonix.commondiary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

import app.diary.util.DiaryUtils;

/**
 * A tap on a day returns that day (yyyy-MM-dd) to the caller as "selectedDate"; the blank cells
 * before the first day do nothing.
 */
class CalendarDayClickListener implements AdapterView.OnItemClickListener {

    final CalendarActivity activity;

    CalendarDayClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String day = activity.calendarAdapter.dayLabels[position];
        // Blank cells have an empty label, and parseInt would throw on them.
        if (day.isEmpty()) {
            return;
        }
        // The calendar is cloned so the shown month is left alone when the day is set.
        Calendar date = (Calendar) activity.currentCalendar.clone();
        // Apart from the blanks, every label must be a plain number for parseInt to succeed.
        date.set(Calendar.DATE, Integer.parseInt(day));
        Intent intent = new Intent();
        intent.putExtra("selectedDate", DiaryUtils.formatCalendar(date, "yyyy-MM-dd"));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
