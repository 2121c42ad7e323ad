/*
 * Records which row was tapped, then expands or collapses it.
 */
package com.talnonix.commondiary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * A tap on a result row expands or collapses its description.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    ItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // toggleItemDescription works on selectedItem and itemIndex, so both are set first; the
        // cast expects each row's root view to be a RelativeLayout.
        activity.selectedItem = (RelativeLayout) view;
        activity.itemIndex = position;
        activity.toggleItemDescription();
    }
}
