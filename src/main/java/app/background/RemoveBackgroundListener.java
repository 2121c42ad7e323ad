/*
 * Listener for the picker's remove-background button that clears the current slot's stored
 * background through BackgroundPickerDialog.removeBackground.
 */
package app.background;

import android.content.DialogInterface;

public class RemoveBackgroundListener implements DialogInterface.OnClickListener {

    public final BackgroundPickerDialog fragment;

    public RemoveBackgroundListener(BackgroundPickerDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackgroundPickerDialog.removeBackground(fragment);
    }
}
