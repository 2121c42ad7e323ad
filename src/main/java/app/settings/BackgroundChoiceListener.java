/*
 * Saves the background the user taps in the picker, tells the host to refresh, then closes the
 * dialog.
 */
package app.settings;

import android.content.DialogInterface;

import app.resources.AppSettings;

public class BackgroundChoiceListener implements DialogInterface.OnClickListener{
    public final BackgroundDialog fragment;
    /**
     * Stored values parallel to the adapter rows, so the clicked position i indexes them directly.
     */
    public final String[] values;

    public BackgroundChoiceListener(final BackgroundDialog fragment, final String[] values) {
        this.fragment = fragment;
        this.values = values;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        AppSettings settings = AppSettings.getInstance(fragment.getContext());
        final String background = values[i];
        settings.editor.putString("settings_key_background", background);
        // commit() writes synchronously, so the new value is stored before refreshBackgroundTab
        // reads the settings.
        settings.editor.commit();
        fragment.listener.refreshBackgroundTab();
        try {
            fragment.dismiss();
        } catch (NullPointerException npe) {
            npe.getMessage();
        }
    }
}
