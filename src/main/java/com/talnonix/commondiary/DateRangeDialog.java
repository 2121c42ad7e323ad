/*
 * Shows the stored range as the checked row and hands the tapped row's id to the search screen,
 * rebuilding its references from the host activity when created without newInstance.
 */
package com.talnonix.commondiary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.resources.AppSettings;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * The date range choice of the search screen: a list of ranges, the stored one checked. A choice
 * goes to SearchActivity.setDateRange; "between" first asks for the start and end dates (dialogs
 * 4 and 5).
 */
public class DateRangeDialog extends DialogFragment {

    /**
     * Index i here pairs with labels[i] below, so both arrays must keep the same order and length.
     */
    static final int[] RANGES = { ViewIds.date_none, ViewIds.date_last_week, ViewIds.date_last_two_weeks,
            ViewIds.date_last_month, ViewIds.date_last_trimester, ViewIds.date_this_year, ViewIds.date_between };

    AppSettings settings;
    SearchActivity activity;
    int title;

    /**
     * Sets plain fields rather than fragment arguments, so they are lost when the system recreates
     * the fragment; onCreateDialog then restores them.
     */
    static DateRangeDialog newInstance(AppSettings settings, SearchActivity activity, int title) {
        DateRangeDialog dialog = new DateRangeDialog();
        dialog.settings = settings;
        dialog.activity = activity;
        dialog.title = title;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment has null fields; the host is cast to SearchActivity and the title
        // falls back to date_range.
        if (activity == null) {
            activity = (SearchActivity) getActivity();
            settings = activity.settings;
            title = StringIds.date_range;
        }
        String[] labels = {
                getString(com.talnonix.handydiary.R.string.none), getString(StringIds.last_week), getString(StringIds.last_two_weeks),
                getString(StringIds.last_month), getString(StringIds.last_trimester), getString(StringIds.this_year),
                getString(StringIds.select_date_range) };
        // Defaults to row 0, none, when the stored range matches no entry.
        int checked = 0;
        for (int i = 0; i < RANGES.length; i++) {
            if (RANGES[i] == settings.getDateRange()) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // No range is set here for between; StartDateListener and EndDateListener each
                    // call setDateRange(date_between) once a date is picked.
                    if (RANGES[which] == ViewIds.date_between) {
                        activity.showDialog(5);
                        activity.showDialog(4);
                    } else {
                        activity.setDateRange(RANGES[which]);
                    }
                }).create();
    }
}
