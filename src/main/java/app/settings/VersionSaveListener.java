/*
 * Click handler that records the ChangeLog target's current version in the default shared
 * preferences under PREFS_VERSION_KEY.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class VersionSaveListener implements DialogInterface.OnClickListener{

    public final ChangeLog target;

    public VersionSaveListener(final ChangeLog target) {
        this.target = target;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(target.context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("PREFS_VERSION_KEY", target.currentVersion);
        // apply() writes in the background, so a later read through the same SharedPreferences
        // instance sees the new value at once, even before it reaches disk.
        editor.apply();
    }
}
