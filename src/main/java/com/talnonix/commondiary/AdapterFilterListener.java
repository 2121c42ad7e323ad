package com.talnonix.commondiary;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import app.resources.AppSettings;

/**
 * Runs the search with the filters stored in the settings; the constraint is not used, because
 * every label change has already been written to the settings.
 */
class AdapterFilterListener implements FilterQueryProvider {

    final SearchActivity activity;

    AdapterFilterListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        AppSettings settings = activity.settings;
        // Each filter string is split on commas. An empty string gives a one-element array holding
        // "", not an empty array. The filter then passes the new cursor to changeCursor, which
        // closes the old one.
        return SearchActivity.database.queryRates(
                settings.getStartDate(),
                settings.getEndDate(),
                settings.getRatings().split(","),
                settings.getEmotions().split(","),
                settings.getSearchText(),
                settings.getCategories().split(","),
                settings.getSearchOrder());
    }
}
