package com.talnonix.commondiary;

import android.view.ViewTreeObserver;

/**
 * Lets every draw of the tooltip layout proceed.
 */
class SearchTooltipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SearchActivity activity;

    SearchTooltipPreDrawListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Returning false would cancel the draw; true lets each frame through.
        return true;
    }
}
