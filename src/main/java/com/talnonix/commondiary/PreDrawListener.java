package com.talnonix.commondiary;

import android.view.ViewTreeObserver;

/**
 * Lets every draw of the tooltip layout proceed.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SearchActivity activity;

    PreDrawListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        return true;
    }
}
