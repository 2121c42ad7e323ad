package app.settings;

import android.content.Context;

/**
 * The changelog's state: the context whose default preferences hold "PREFS_VERSION_KEY" and the
 * app's current version name, which VersionSaveListener stores when the changelog is acknowledged.
 */
public class ChangeLog {

    /**
     * Kept as a strong reference, so the context lives at least as long as this object.
     */
    public final Context context;
    public final String currentVersion;

    public ChangeLog(Context context, String currentVersion) {
        this.context = context;
        this.currentVersion = currentVersion;
    }
}
