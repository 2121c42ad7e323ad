/*
 * Collapses sibling groups whenever one filter group opens.
 */
package com.talnonix.commondiary;

import android.widget.ExpandableListView;

/**
 * Keeps one filter group open at a time.
 */
class FilterGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final SearchActivity activity;

    FilterGroupExpandListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Group count is read on each expand, so it follows the adapter if its groups change.
        int count = activity.filtersList.getExpandableListAdapter().getGroupCount();
        // Expanding group 1 of 3 collapses groups 0 and 2; the expanded group itself is skipped.
        for (int i = 0; i < count; i++) {
            if (i != groupPosition) {
                activity.filtersList.collapseGroup(i);
            }
        }
    }
}
