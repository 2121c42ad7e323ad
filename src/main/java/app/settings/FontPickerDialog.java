/*
 * Lets the user pick a text font from a list whose rows each go through AppUtils.applyFont.
 * onAttach binds the host as listener, and onCreate loads the settings, the asset manager and two
 * parallel string arrays. onCreateDialog then builds an alert dialog over FontAdapter with the
 * saved font preselected. A row click runs onClick, which saves the value and dismisses, and every
 * dismissal reaches onDismiss, which calls the host's refreshFontTab; onCreate must run before
 * onCreateDialog, whose adapter reads the arrays it fills.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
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
import app.dialogs.AppUtils;
import app.settings.callbacks.SettingsListener;

import androidx.appcompat.app.AlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;

/**
 * Single-choice list of fonts. The chosen value is written to settings_key_text_font. The host
 * must implement SettingsListener, which is notified on every dismiss.
 */
public class FontPickerDialog extends androidx.fragment.app.DialogFragment
implements
        DialogInterface.OnClickListener
{
    public SettingsListener fontListener;
    public AppSettings settings;
    /**
     * Read in parallel with fontNames: row i shows fontNames[i] and saves fontValues[i].
     */
    public String[] fontValues;
    public String[] fontNames;
    public AssetManager assets;

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Below API 23 this repeats the cast done in onAttach(Context); from API 23 on only that
        // method sets fontListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                fontListener = (SettingsListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    public void onClick(final DialogInterface dialog, final int which)
    {
        // Any which outside the list, such as a negative value, is ignored; which 2 saves
        // fontValues[2].
        if (which >= 0 && which < fontValues.length) {
            settings.editor.putString("settings_key_text_font", fontValues[which]);
            // commit writes synchronously, so the new font is stored before dismiss leads to
            // onDismiss and refreshFontTab.
            settings.editor.commit();

            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (final Exception e) {
                    // A failed dismiss is only logged to Crashlytics; the font has already been
                    // saved.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppSettings.getInstance(getContext());
        assets = getContext().getAssets();

        fontValues = getContext().getResources().getStringArray(ArrayRes.text_fonts_values);
        fontNames = getContext().getResources().getStringArray(ArrayRes.text_fonts_strings);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final FontAdapter adapter = new FontAdapter(getContext());
        // indexOf gives -1 when the saved font is not among fontValues, and the list then opens
        // with no row checked.
        int selected = Arrays.asList(fontValues).indexOf(settings.getTextFont());

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(adapter, selected, this);
        // The alert dialog closes after its button is clicked, so a cancel still ends in
        // onDismiss.
        builder.setNegativeButton(StringIds.cancel, new FontDialogCancelListener(this));
        return builder.create();
    }

    public void onDismiss(DialogInterface dialog)
    {
        // The host is told before the superclass finishes dismissal, after a pick or a cancel
        // alike.
        fontListener.refreshFontTab();
        super.onDismiss(dialog);
    }

    public class FontAdapter extends BaseAdapter
    {
        public Context context;


        public FontAdapter(final Context context)
        {
            this.context = context;
        }

        public int getCount()
        {
            return fontNames.length;
        }

        public Object getItem(final int position)
        {
            return fontNames[position];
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
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
                // The asset manager, the row's text view and the row's stored value go to
                // AppUtils.applyFont before the name is set.
                AppUtils.applyFont(assets, textView, fontValues[position]);
                textView.setText(fontNames[position]);
            }
            return view;
        }
    }

    /**
     * This runs at every API level and throws a ClassCastException naming the host when it does
     * not implement SettingsListener.
     */
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try {
            fontListener = (SettingsListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }
}
