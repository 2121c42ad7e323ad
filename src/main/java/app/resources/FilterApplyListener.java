/*
 * Runs when OK is pressed. It saves the dialog's current selections and date range to preferences,
 * updates the filters-selected flag and has the host refresh the search.
 */
package app.resources;

import android.content.DialogInterface;

import app.dialogs.AppUtils;

public class FilterApplyListener implements DialogInterface.OnClickListener {

	public final FiltersDialogFragment owner;

	public FilterApplyListener(FiltersDialogFragment owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// join the selected ids of each filter group
		String categories = AppUtils.joinSelectedIds(owner.categoryAttributes);
		// Each string is the joined ids of the selected attributes, empty when none are selected.
		String emotions = AppUtils.joinSelectedIds(owner.emotionAttributes);
		String ratings = AppUtils.joinSelectedIds(owner.ratingAttributes);

		owner.prefs.editor.putString("categories", categories);
		owner.prefs.editor.commit();

		owner.prefs.editor.putString("emotions", emotions);
		owner.prefs.editor.commit();

		owner.prefs.editor.putString("ratings", ratings);
		owner.prefs.editor.commit();

		// store dates
		owner.prefs.editor.putInt("date_range", owner.dateRange);
		owner.prefs.editor.commit();

		// Start and end are saved even when no range is chosen, keeping whatever the dialog holds.
		owner.prefs.editor.putString("startdate", owner.startDate);
		owner.prefs.editor.commit();

		owner.prefs.editor.putString("enddate", owner.endDate);
		owner.prefs.editor.commit();

		// Filters count as selected if any group has a selection or the range is not date_none; a
		// date range alone, with no groups, still sets true.
		if (categories.length() > 0 || emotions.length() > 0 || ratings.length() > 0 || owner.dateRange != ViewIds.date_none) {
			owner.prefs.setFiltersSelected(true);
		} else {
			owner.prefs.setFiltersSelected(false);
		}

		owner.listener.refreshSearchFilter();
	}
}
