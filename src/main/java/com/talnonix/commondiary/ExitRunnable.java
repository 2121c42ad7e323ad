package com.talnonix.commondiary;

/**
 * Clears the first BACK press of the FullImageActivity two seconds after it.
 */
class ExitRunnable implements Runnable {

    final FullImageActivity activity;

    ExitRunnable(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
