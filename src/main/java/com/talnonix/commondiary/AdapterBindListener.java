package com.talnonix.commondiary;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import app.resources.ViewIds;

/**
 * Binds the date column and keeps the date in the view's tag, where open and delete read it.
 * Other columns use the adapter's default binding.
 */
class AdapterBindListener implements SimpleCursorAdapter.ViewBinder {

    final SearchActivity activity;

    AdapterBindListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Only the date view is handled here. Returning false lets the adapter bind every other
        // view itself.
        if (view.getId() == ViewIds.item_date) {
            String date = cursor.getString(columnIndex);
            ((TextView) view).setText(date);
            // The tag holds the raw column string, which is also the text shown.
            view.setTag(date);
            // Returning true tells SimpleCursorAdapter that this view is already bound.
            return true;
        }
        return false;
    }
}
