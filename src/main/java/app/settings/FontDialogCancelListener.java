/*
 * Cancel-button handler for FontPickerDialog whose constructor and click method ignore their
 * arguments and do nothing.
 */
package app.settings;

import android.content.DialogInterface;

public class FontDialogCancelListener implements DialogInterface.OnClickListener
{
    public FontDialogCancelListener(final FontPickerDialog fontDialog) {}

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
    }
}
