package com.talnonix.commondiary;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A tap on a filter value checks or unchecks it; the filters are stored when the dialog's OK is
 * pressed.
 */
class FilterChildClickListener implements ExpandableListView.OnChildClickListener {

    final SearchActivity activity;

    FilterChildClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Attribute attribute = (Attribute) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        // The toggle is made in place on the adapter's object, so the mark lasts until OK or
        // Clear.
        attribute.selected = !attribute.selected;
        ((BaseExpandableListAdapter) parent.getExpandableListAdapter()).notifyDataSetChanged();
        // Returning true marks the click as handled.
        return true;
    }
}
