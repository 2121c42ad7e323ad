package com.talnonix.commondiary;

/**
 * Clears the first BACK press of the CalendarActivity two seconds after it.
 */
class CalendarExitResetTask implements Runnable {

    final CalendarActivity activity;

    CalendarExitResetTask(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After this, the next BACK press is treated as the first one again.
        activity.exitPending = false;
    }
}
