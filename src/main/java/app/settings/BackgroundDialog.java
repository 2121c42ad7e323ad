/*
 * Dialog fragment that lists the available backgrounds as a single-choice list, with the current
 * one preselected. It reads two parallel resource arrays: stored values for saving and display
 * strings for the rows. Tapping a row goes to BackgroundChoiceListener, which saves and notifies
 * the host through the SettingsListener captured at attach time.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.settings.callbacks.SettingsListener;
import app.dialogs.AppUtils;

public class BackgroundDialog extends DialogFragment {
    /**
     * Set in onAttach, and BackgroundChoiceListener calls it after saving.
     */
    public SettingsListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SettingsListener) context;
        } catch (final ClassCastException e) {
            // Fails at attach time if the host does not implement SettingsListener.
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Below M the framework calls only this overload, so it assigns the listener there as
        // well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                listener = (SettingsListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The values array and the strings array are looked up by name and must have the same
        // length and order, because a row position indexes both.
        int valuesId = getResources().getIdentifier("backgrounds_values", "array", getContext().getPackageName());
        final String[] values = getResources().getStringArray(valuesId);
        int stringsId = getResources().getIdentifier("backgrounds_strings", "array", getContext().getPackageName());
        final String[] strings = getResources().getStringArray(stringsId);
        final BackgroundAdapter adapter = new BackgroundAdapter(getContext(), LayoutRes.background_item, strings);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Position of the stored background, which becomes the checked row when the dialog opens.
        int index = AppUtils.indexOfBackground(getContext(), AppSettings.getInstance(getContext()).getBackground());
        // single choice list of the backgrounds with the current one checked
        builder.setSingleChoiceItems(adapter, index, new BackgroundChoiceListener(this, values));
        // Create the AlertDialog object and return it
        builder.setNegativeButton(StringIds.cancel, new BackgroundCancelListener(this));
        return builder.create();
    }
}
