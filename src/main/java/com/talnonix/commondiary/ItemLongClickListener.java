package com.talnonix.commondiary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * A long press on a result row offers its actions (open, expand, delete).
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SearchActivity activity;

    ItemLongClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedItem = (RelativeLayout) view;
        activity.itemIndex = position;
        activity.showItemActions();
        // Returning true consumes the long press, so no item click follows it; row and position
        // are stored before the actions show.
        return true;
    }
}
