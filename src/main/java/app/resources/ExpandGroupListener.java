/*
 * Collapses the filter list's previously expanded group when a different group expands, then
 * stores the new index in the fragment's expandedGroup for the next call.
 */
package app.resources;

import android.widget.ExpandableListView;

public class ExpandGroupListener implements ExpandableListView.OnGroupExpandListener {

    public final FiltersDialogFragment fragment;

    public ExpandGroupListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition != fragment.expandedGroup) {
            fragment.filtersList.collapseGroup(fragment.expandedGroup);
        }
        fragment.expandedGroup = groupPosition;
    }
}
