package com.talnonix.commondiary.settings;

/**
 * Clears the first BACK press of the AboutActivity two seconds after it.
 */
class AboutExitResetTask implements Runnable {

    final AboutActivity activity;

    AboutExitResetTask(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The next BACK press then counts as a first one again.
        activity.backPressedOnce = false;
    }
}
