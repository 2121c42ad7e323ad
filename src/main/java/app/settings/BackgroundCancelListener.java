/*
 * Negative-button handler for the background picker that does nothing itself, because the dialog
 * already closes when the button is pressed.
 */
package app.settings;

import android.content.DialogInterface;

public class BackgroundCancelListener implements DialogInterface.OnClickListener{

    public BackgroundCancelListener(BackgroundDialog fragment){}

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        //noop. dismiss via button behaviour
    }
}
