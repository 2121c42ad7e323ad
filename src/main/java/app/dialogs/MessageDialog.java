package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.resources.StringIds;

/**
 * A dialog showing one message with an OK button.
 */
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

        args.putString("message", message);

        frag.setArguments(args);

        return frag;
    }

    //******************************************************************************************************************
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        b.b.k.i.a_2 builder;
        String message;

        builder = new b.b.k.i.a_2(getContext());

        // Shows "N/A" if no message argument was set.
        message = getArguments().getString("message", "N/A");
        builder.a.h = message;

        builder.b(StringIds.ok, new DismissClickListener(this));

        return builder.a();
    }
}
