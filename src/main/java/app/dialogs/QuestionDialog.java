/*
 * Asks a yes/no question and, when it is confirmed, reports the question's number to the hosting
 * activity. The caller supplies "title", "message" and "question" in the arguments. onAttach
 * stores the activity as the QuestionListener that ConfirmClickListener later calls, while the
 * cancel button only closes the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.StringIds;
import app.settings.callbacks.QuestionListener;

public class QuestionDialog extends DialogFragment
{
    //******************************************************************************************************************
    //* Attributes
    //******************************************************************************************************************
    public QuestionListener listener;

    //******************************************************************************************************************
    //* Methods
    //******************************************************************************************************************
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // This overload casts only below API level 23 (M), while the Context overload below casts
        // on every level, so a host that is not a QuestionListener fails with ClassCastException
        // either way.
        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT)
        {
            try
            {
                this.listener = (QuestionListener)activity;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(activity.toString() + " must implement QuestionDialogListener");
            }
        }
    }

    //******************************************************************************************************************
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder;
        String title, message;

        builder = new AlertDialog.Builder(getContext());

        // A missing "title" or "message" key shows "N/A"; getArguments() must not be null, so
        // arguments have to be set before the dialog is shown.
        title = getArguments().getString("title", "N/A");
        builder.setTitle(title);

        message = getArguments().getString("message", "N/A");
        builder.setMessage(message);

        builder.setPositiveButton(StringIds.ok, new ConfirmClickListener(this));
        builder.setNegativeButton(StringIds.cancel, new CancelClickListener(this));

        return builder.create();
    }

    //******************************************************************************************************************
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);

        try
        {
            // This runs at attach time, before onCreateDialog, so the listener is set by the time
            // any button can be pressed.
            listener = (QuestionListener)activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement QuestionDialogListener");
        }
    }
}
