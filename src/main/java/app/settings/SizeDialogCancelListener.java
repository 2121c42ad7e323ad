/*
 * Cancel-button handler for TextSizeDialog whose constructor and click method ignore their
 * arguments and do nothing.
 */
package app.settings;

import android.content.DialogInterface;

public class SizeDialogCancelListener implements DialogInterface.OnClickListener
{
    public SizeDialogCancelListener(final TextSizeDialog sizeDialog) {}

    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
