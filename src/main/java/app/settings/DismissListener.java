/*
 * OK-button handler that closes the FAQ dialog.
 */
package app.settings;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener{
    public final FaqDialog dialog;

    public DismissListener(final FaqDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialog.dismiss();
    }
}
