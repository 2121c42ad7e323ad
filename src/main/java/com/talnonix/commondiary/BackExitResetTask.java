package com.talnonix.commondiary;

/**
 * Clears the first BACK press of the SearchActivity two seconds after it.
 */
class BackExitResetTask implements Runnable {

    final SearchActivity activity;

    BackExitResetTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After this, the next BACK press counts as the first one again.
        activity.backPressedOnce = false;
    }
}
