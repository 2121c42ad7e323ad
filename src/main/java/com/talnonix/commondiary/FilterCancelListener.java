package com.talnonix.commondiary;

import android.content.DialogInterface;

/**
 * Cancel of the filters dialog keeps the stored filters.
 */
class FilterCancelListener implements DialogInterface.OnClickListener {

    final SearchActivity activity;

    FilterCancelListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Marks toggled in the open dialog are not reverted here. Only the stored filters stay
        // unchanged.
        dialog.dismiss();
    }
}
