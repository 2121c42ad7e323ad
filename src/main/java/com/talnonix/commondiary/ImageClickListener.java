package com.talnonix.commondiary;

import android.view.View;

/**
 * A tap on the full screen photo closes it.
 */
class ImageClickListener implements View.OnClickListener {

    final FullImageActivity activity;

    ImageClickListener(FullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the whole activity, not only the image view.
        activity.finish();
    }
}
