/*
 * Lets the user pick a text size from a list and saves the pick. onCreate loads the settings and
 * two parallel string arrays, and onCreateDialog builds an alert dialog over SizeAdapter with the
 * saved size preselected. onClick saves a picked row and dismisses, and onDismiss calls the host's
 * refreshFontTab on every dismissal. onCreate must run before onCreateDialog, whose adapter reads
 * the arrays it fills, and onAttach must have bound the host before the first dismissal.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import app.resources.AppSettings;
import app.resources.ArrayRes;
import app.resources.StringIds;
import app.settings.callbacks.SettingsListener;

import androidx.appcompat.app.AlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

/**
 * Single-choice list of text sizes. The chosen value is written to settings_key_text_size. The
 * host must implement SettingsListener, which is notified on every dismiss.
 */
public class TextSizeDialog extends androidx.fragment.app.DialogFragment
implements
        DialogInterface.OnClickListener
{
    public SettingsListener dismissListener;
    public AppSettings settings;
    /**
     * Read in parallel with sizeNames: row i shows sizeNames[i] and saves sizeValues[i].
     */
    public String[] sizeValues;
    public String[] sizeNames;

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Below API 23 this repeats the cast done in onAttach(Context); from API 23 on only that
        // method sets dismissListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                dismissListener = (SettingsListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    public void onClick(final DialogInterface dialog, final int which)
    {
        // Any which outside the list, such as a negative value, is ignored; which 1 saves
        // sizeValues[1].
        if (which >= 0 && which < sizeValues.length) {
            settings.editor.putString("settings_key_text_size", sizeValues[which]);
            // The synchronous commit stores the size before dismiss leads to onDismiss and
            // refreshFontTab.
            settings.editor.commit();
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (final Exception e) {
                    // A failed dismiss is only logged to Crashlytics; the size has already been
                    // saved.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppSettings.getInstance(getContext());

        sizeValues =
                getContext().getResources().getStringArray(ArrayRes.text_sizes_values);
        sizeNames =
                getContext().getResources().getStringArray(ArrayRes.text_sizes_strings);
    }

    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final SizeAdapter adapter = new SizeAdapter();
        // indexOf gives -1 when the saved size is not among sizeValues, and the list then opens
        // with no row checked.
        int selected = Arrays.asList(sizeValues).indexOf(settings.getTextSize());

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setSingleChoiceItems(adapter, selected, this);
        // The alert dialog closes after its button is clicked, so a cancel still ends in
        // onDismiss.
        builder.setNegativeButton(StringIds.cancel, new SizeDialogCancelListener(this));
        return builder.create();
    }

    public void onDismiss(DialogInterface dialog)
    {
        // The host refreshes after a pick or a cancel alike, before the superclass completes
        // dismissal.
        dismissListener.refreshFontTab();
        super.onDismiss(dialog);
    }

    /**
     * As an inner class it reads the outer arrays and inflates through the fragment's own
     * getContext, holding no context of its own.
     */
    public class SizeAdapter extends BaseAdapter
    {
        public int getCount()
        {
            return sizeNames.length;
        }

        public Object getItem(final int position)
        {
            return sizeNames[position];
        }

        public long getItemId(final int position)
        {
            return position;
        }

        public View getView(final int position, View view, final ViewGroup parent)
        {
            // A recycled row view is reused; only a null one is inflated from the platform
            // single-choice layout.
            if (view == null) {
                final LayoutInflater inflater =
                        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view =
                        inflater.inflate(
                                android.R.layout.select_dialog_singlechoice,
                                parent,
                                false
                        );
            }
            if (view != null) {
                final CheckedTextView textView =
                        view.findViewById(android.R.id.text1);
                textView.setText(sizeNames[position]);
            }
            return view;
        }
    }

    /**
     * Runs at every API level; a host that does not implement SettingsListener gets a
     * ClassCastException naming it.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            dismissListener = (SettingsListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }
}
