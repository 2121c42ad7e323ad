package com.talnonix.commondiary;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-runs the search when the search text label or a filter label (categories, emotions, ratings)
 * changes. The adapter's filter runs the query of AdapterFilterListener, which reads the filters
 * from the settings.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes made while there is no results adapter start no search.
        if (activity.resultsAdapter != null) {
            // The edited text is only the trigger; the query takes its filters from the settings.
            activity.resultsAdapter.getFilter().filter(s);
        }
    }
}
