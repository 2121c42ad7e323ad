/*
 * Closes the question dialog when its negative button is pressed, without notifying anyone; the
 * dialog passed to the constructor is not kept.
 */
package app.dialogs;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener
{
    public CancelClickListener(QuestionDialog dialog)
    {
    }

    public void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
    }
}
