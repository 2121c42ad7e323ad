/*
 * Turns the checked filter attributes into stored strings, then refreshes the three labels from
 * the stored values.
 */
package com.talnonix.commondiary;

import android.content.DialogInterface;

import com.talnonix.commondiary.utils.AppUtils;

/**
 * OK of the filters dialog stores the checked categories, emotions and ratings and shows them in
 * the labels, whose watchers run the search again.
 */
class FilterPositiveListener implements DialogInterface.OnClickListener {

    final SearchActivity activity;

    FilterPositiveListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Categories come from this activity's own list, while emotion and rating filters are
        // static lists on SearchActivity.
        activity.settings.editor.putString("categories", AppUtils.joinSelectedIds(activity.categories));
        activity.settings.editor.putString("emotions", AppUtils.joinSelectedIds(SearchActivity.emotionFilters));
        activity.settings.editor.putString("ratings", AppUtils.joinSelectedIds(SearchActivity.ratingFilters));
        // Committed before the labels are refreshed, because the labels receive what the settings
        // getters return and the search their watchers start reads the same getters.
        activity.settings.editor.commit();
        activity.updateFilterLabel(activity.categories, activity.settings.getCategories(), activity.categoriesIcon, activity.categoriesText);
        activity.updateFilterLabel(SearchActivity.emotionFilters, activity.settings.getEmotions(), activity.emotionsIcon, activity.emotionsText);
        activity.updateFilterLabel(SearchActivity.ratingFilters, activity.settings.getRatings(), activity.ratingsIcon, activity.ratingsText);
    }
}
