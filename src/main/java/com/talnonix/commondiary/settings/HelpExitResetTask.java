package com.talnonix.commondiary.settings;

/**
 * Clears the first BACK press of the HelpActivity two seconds after it.
 */
class HelpExitResetTask implements Runnable {

    final HelpActivity activity;

    HelpExitResetTask(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The next BACK press then counts as a first one again.
        activity.backPressedOnce = false;
    }
}
