/*
 * On the positive button, passes the dialog's "question" argument, or 0 when it is absent, to the
 * dialog's listener and then closes the dialog.
 */
package app.dialogs;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener
{
    public final QuestionDialog dialog;

    public ConfirmClickListener(QuestionDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int id)
    {
        this.dialog.listener.onQuestionConfirmed(this.dialog.getArguments().getInt("question", 0));

        dialogInterface.dismiss();
    }
}
