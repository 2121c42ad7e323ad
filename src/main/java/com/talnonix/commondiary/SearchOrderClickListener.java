package com.talnonix.commondiary;

import android.view.MenuItem;

/**
 * The order item turns the result order around (newest first, oldest first) and runs the search
 * again.
 */
class SearchOrderClickListener implements MenuItem.OnMenuItemClickListener {

    final SearchActivity activity;

    SearchOrderClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any key other than "ASC" becomes "ASC"; a null sortKey throws here.
        activity.sortKey = activity.sortKey.equals("ASC") ? "DESC" : "ASC";
        // sortMode mirrors the key: 1 for ASC, 0 for DESC.
        activity.sortMode = activity.sortKey.equals("ASC") ? 1 : 0;
        activity.settings.editor.putString("search_order", activity.sortKey);
        activity.settings.editor.commit();
        // The key itself is passed as the filter text.
        activity.resultsAdapter.getFilter().filter(activity.sortKey);
        return true;
    }
}
