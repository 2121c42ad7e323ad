/*
 * Runs when the filter dialog's clear button is pressed. It resets every stored search filter to
 * its default, unchecks the on-screen selections and asks the host to refresh the search.
 */
package app.resources;

import android.content.DialogInterface;

public class ClearFiltersListener implements DialogInterface.OnClickListener {

	public final FiltersDialogFragment fragment;

	public ClearFiltersListener(FiltersDialogFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Writes go straight through the shared editor, under the keys AppSettings reads.
		fragment.prefs.editor.putString("categories", "");
		fragment.prefs.editor.commit();

		fragment.prefs.editor.putString("emotions", "");
		fragment.prefs.editor.commit();

		fragment.prefs.editor.putString("ratings", "");
		fragment.prefs.editor.commit();

		// These match the AppSettings getter defaults, so cleared filters read back like unset
		// ones.
		fragment.prefs.editor.putInt("date_range", ViewIds.date_none);
		fragment.prefs.editor.commit();

		fragment.prefs.editor.putString("startdate", "1950-01-01");
		fragment.prefs.editor.commit();

		fragment.prefs.editor.putString("enddate", "2099-12-31");
		fragment.prefs.editor.commit();

		fragment.prefs.setFiltersSelected(false);

		// Resets the selected flags in the lists the dialog's adapter shows.
		FiltersDialogFragment.clearSelections(fragment, fragment.categoryAttributes);
		FiltersDialogFragment.clearSelections(fragment, fragment.emotionAttributes);
		FiltersDialogFragment.clearSelections(fragment, fragment.ratingAttributes);

		fragment.prefs.setFiltersSelected(false);
		fragment.listener.refreshSearchFilter();
	}
}
