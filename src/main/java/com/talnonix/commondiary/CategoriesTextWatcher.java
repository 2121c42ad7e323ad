package com.talnonix.commondiary;

/**
 * Re-runs the search when the category filter label changes, as SearchTextWatcher does.
 */
class CategoriesTextWatcher extends SearchTextWatcher {

    CategoriesTextWatcher(SearchActivity activity) {
        super(activity);
    }
}
