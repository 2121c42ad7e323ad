/*
 * Shows a message with one button that only closes it; newInstance puts the text into the
 * fragment's arguments and onCreateDialog reads it back.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.StringIds;

public class MessageDialog extends DialogFragment
{
    //******************************************************************************************************************
    //* Methods
    //******************************************************************************************************************
    public static MessageDialog newInstance(String message)
    {
        MessageDialog frag;

        frag = new MessageDialog();
        Bundle args = new Bundle();

        // Keeping the text in the arguments bundle rather than in a field lets the framework
        // restore it when it recreates the fragment.
        args.putString("message", message);

        frag.setArguments(args);

        return frag;
    }

    //******************************************************************************************************************
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder;
        String message;

        builder = new AlertDialog.Builder(getContext());

        // "N/A" is shown when the arguments hold no "message" key.
        message = getArguments().getString("message", "N/A");
        builder.setMessage(message);

        builder.setPositiveButton(StringIds.ok, new DismissClickListener(this));

        return builder.create();
    }
}
