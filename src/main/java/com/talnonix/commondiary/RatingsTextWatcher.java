package com.talnonix.commondiary;

/**
 * Re-runs the search when the rating filter label changes, as SearchTextWatcher does.
 */
class RatingsTextWatcher extends SearchTextWatcher {

    RatingsTextWatcher(SearchActivity activity) {
        super(activity);
    }
}
