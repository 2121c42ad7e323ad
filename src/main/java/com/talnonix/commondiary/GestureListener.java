package com.talnonix.commondiary;

import android.view.GestureDetector;

/**
 * Gesture listener of the search screen; it keeps the default answers.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final SearchActivity activity;

    GestureListener(SearchActivity activity) {
        this.activity = activity;
    }
}
