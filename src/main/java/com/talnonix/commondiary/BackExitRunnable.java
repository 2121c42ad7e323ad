package com.talnonix.commondiary;

/**
 * Clears the first BACK press of the CalendarActivity two seconds after it.
 */
class BackExitRunnable implements Runnable {

    final CalendarActivity activity;

    BackExitRunnable(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
