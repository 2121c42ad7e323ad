package com.talnonix.commondiary;

import android.app.Activity;

/**
 * The extra (interstitial) ad of the search screen. No ad service is reached here, so none shows.
 */
class AdsHelper {

    /**
     * Returns at once with no effect, so callers need no ads check.
     */
    static void show(Activity activity) {
    }
}
