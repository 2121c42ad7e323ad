package com.talnonix.commondiary;

/**
 * Redraws the calendar's day cells after the layout pass.
 */
class RefreshRunnable implements Runnable {

    final CalendarActivity activity;

    RefreshRunnable(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Redraws every visible day cell, not just one changed day.
        activity.calendarAdapter.notifyDataSetChanged();
    }
}
