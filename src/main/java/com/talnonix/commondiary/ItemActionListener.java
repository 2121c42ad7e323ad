package com.talnonix.commondiary;

import android.content.DialogInterface;

/**
 * The actions of a long-pressed result (array search_item_actions): open the day, show or shorten
 * its description, delete the day.
 */
class ItemActionListener implements DialogInterface.OnClickListener {

    final SearchActivity activity;

    ItemActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indexes follow the order of search_item_actions; every index above 1 deletes, so a
        // new action must come before delete.
        if (which == 0) {
            activity.openSearchItem();
        } else if (which == 1) {
            activity.toggleItemDescription();
        } else {
            activity.deleteSearchItem();
        }
    }
}
