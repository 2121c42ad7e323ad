/*
 * Closes the message dialog when its button is pressed; the dialog passed to the constructor is
 * not kept.
 */
package app.dialogs;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{
    public DismissClickListener(MessageDialog dialog)
    {
    }

    public void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
    }
}
