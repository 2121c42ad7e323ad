/*
 * Negative-button handler for the notification day dialog that does nothing, so the edited copy of
 * the days is dropped and the stored set stays as it was.
 */
package app.settings;

import android.content.DialogInterface;

public class NotificationCancelListener implements DialogInterface.OnClickListener{

    public NotificationCancelListener(final NotificationDialog fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //noop
    }


}
