/*
 * Handles a tap on a child row of the filter dialog's list: flips that row's checkbox and writes
 * its new state to the same index of one of the fragment's three attribute lists.
 */
package app.resources;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

public class ChildClickListener implements ExpandableListView.OnChildClickListener {

	public final FiltersDialogFragment fragment;

	public ChildClickListener(FiltersDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		CheckBox checkBox = (CheckBox) v.findViewById(ViewIds.filter_list_child_checkbox);
		// Flipping first means the lines below copy the box's new state, so the row and its
		// attribute stay in step.
		checkBox.setChecked(!checkBox.isChecked());
		// Group 0 maps to categoryAttributes and group 1 to emotionAttributes. Every other index, including ones
		// above 2, maps to ratingAttributes.
		if (groupPosition == 0) {
			fragment.categoryAttributes.get(childPosition).selected = checkBox.isChecked();
		} else if (groupPosition == 1) {
			fragment.emotionAttributes.get(childPosition).selected = checkBox.isChecked();
		} else {
			fragment.ratingAttributes.get(childPosition).selected = checkBox.isChecked();
		}
		return false;
	}
}
