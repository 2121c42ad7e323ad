/*
 * Dialog fragment that lets the user set a transparency percentage with a seek bar running from 0
 * to 100. The "type" argument chooses which stored value to edit: 1 means the background alpha and
 * any other value means the card view alpha. Both default to 65. The label listener and the save
 * listener both receive this fragment and the seek bar or label.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.callbacks.SettingsListener;

public class EntryOptionsFragment extends DialogFragment {

    public SettingsListener listener;
    /**
     * Read from the arguments in onCreateDialog; the listeners handed this fragment can read it to
     * pick the preference key.
     */
    public int alphaType;

    /**
     * The host must implement SettingsListener. If it does not, this fails at attach time instead
     * of on first use.
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        try {
            listener = (SettingsListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Below M only this overload is called, so the listener is assigned here too.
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
        View myView = View.inflate(getContext(), LayoutRes.seekbar_dialog_fragment, null);

        final SeekBar sb;
        final TextView tv;
        int alphaValue;

        // Falls back to 1, the background alpha, when no "type" argument is given.
        alphaType = getArguments().getInt("type", 1);
        tv = myView.findViewById(ViewIds.seekbar_dialog_tv);
        if(alphaType == 1) {
            alphaValue = AppSettings.getInstance(getContext()).prefs.getInt("settings_key_background_alpha", 65);
        } else {
            alphaValue = AppSettings.getInstance(getContext()).prefs.getInt("settings_key_card_view_alpha", 65);
        }

        // With a stored value of 65 the label reads the transparency string followed by ": 65%".
        tv.setText(getString(StringIds.transparency) + ": " + alphaValue + "%");
        sb = myView.findViewById(ViewIds.seekbar_dialog_sb);
        // The maximum is set before the progress so that values up to 100 are not clamped.
        sb.setMax(100); sb.setProgress(alphaValue); sb.setOnSeekBarChangeListener(new TransparencyLabelListener(this, tv));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(StringIds.ok, new AlphaSaveClickListener(this, sb));
        builder.setNegativeButton(StringIds.cancel, new NoOpDialogClickListener(this));

        builder.setView(myView);
        return builder.create();
    }
}
