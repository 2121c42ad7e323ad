/*
 * Listener for the picker's Done button that does nothing, leaving the dialog to close on its own;
 * the constructor ignores its argument.
 */
package app.background;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(BackgroundPickerDialog dialog) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
