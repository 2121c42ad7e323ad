/*
 * Cancel-button handler that stores nothing and runs no code, so the click only closes the dialog,
 * as AlertDialog buttons do.
 */
package app.resources;

import android.content.DialogInterface;

public class DateRangeCancelListener implements DialogInterface.OnClickListener {

    public DateRangeCancelListener(DateRangeDialogFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }

}
