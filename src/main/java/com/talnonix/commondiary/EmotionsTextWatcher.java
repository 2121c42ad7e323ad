package com.talnonix.commondiary;

/**
 * Re-runs the search when the emotion filter label changes, as SearchTextWatcher does.
 */
class EmotionsTextWatcher extends SearchTextWatcher {

    EmotionsTextWatcher(SearchActivity activity) {
        super(activity);
    }
}
