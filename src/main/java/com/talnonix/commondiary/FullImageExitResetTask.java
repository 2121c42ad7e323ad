package com.talnonix.commondiary;

/**
 * Clears the first BACK press of the FullImageActivity two seconds after it.
 */
class FullImageExitResetTask implements Runnable {

    final FullImageActivity activity;

    FullImageExitResetTask(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After this reset, the next BACK press counts as a first one again.
        activity.exitPending = false;
    }
}
