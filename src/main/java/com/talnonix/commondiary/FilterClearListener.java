/*
 * Resets all three filter groups at once, in memory, in the stored settings and on screen.
 */
package com.talnonix.commondiary;

import android.content.DialogInterface;

/**
 * Clear of the filters dialog unchecks every value and stores empty filters.
 */
class FilterClearListener implements DialogInterface.OnClickListener {

    final SearchActivity activity;

    FilterClearListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unchecks the attribute objects so the filters dialog shows nothing selected when it is
        // opened again; the emotion and rating lists are static and shared by every
        // SearchActivity.
        activity.clearFilterAttributes(activity.categories);
        activity.clearFilterAttributes(SearchActivity.emotionFilters);
        activity.clearFilterAttributes(SearchActivity.ratingFilters);
        // Empty strings reach the query through split(",") as a one-element array holding an empty
        // string.
        activity.settings.editor.putString("categories", "");
        activity.settings.editor.putString("emotions", "");
        activity.settings.editor.putString("ratings", "");
        activity.settings.editor.commit();
        activity.updateFilterLabel(activity.categories, "", activity.categoriesIcon, activity.categoriesText);
        activity.updateFilterLabel(SearchActivity.emotionFilters, "", activity.emotionsIcon, activity.emotionsText);
        activity.updateFilterLabel(SearchActivity.ratingFilters, "", activity.ratingsIcon, activity.ratingsText);
    }
}
