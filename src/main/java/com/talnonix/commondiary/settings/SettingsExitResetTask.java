package com.talnonix.commondiary.settings;

/**
 * Clears the first BACK press of the SettingsActivity two seconds after it.
 */
class SettingsExitResetTask implements Runnable {

    final SettingsActivity activity;

    SettingsExitResetTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After this, the next BACK press counts as a first one again.
        activity.backPressedOnce = false;
    }
}
