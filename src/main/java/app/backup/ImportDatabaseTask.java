/*
 * Restores the rateyourday database by copying the external copy over the app's database path in
 * the background, then hands the integer status to the callback. It mirrors ExportDatabaseTask,
 * with the same weak activity reference and the same 22 result when no directory or activity is
 * available.
 */
package app.backup;

import android.os.AsyncTask;

import app.settings.callbacks.ImportCallback;
import app.diary.util.DiaryUtils;

import com.talnonix.commondiary.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImportDatabaseTask extends AsyncTask<Void, Void, Integer> {

    public WeakReference<MainActivity> activityRef;
    public ImportCallback callback;

    public ImportDatabaseTask(MainActivity mainActivity, ImportCallback importCallback) {
        activityRef = new WeakReference<>(mainActivity);
        callback = importCallback;
    }

    @Override
    public void onPreExecute() {
        callback.onImportStarted();
    }

    @Override
    public Integer doInBackground(Void... voids) {

        MainActivity activity = activityRef.get();
        File dir = activity == null ? null : DiaryUtils.getExternalDir(activity, "database");
        if (dir == null) {
            // Status 22 means no external directory was available, or the activity is gone, so
            // the app database is left untouched.
            return 22;
        }

        // The arguments run opposite to export: the external file is the source, the app database
        // path is the destination, and 0 takes the place of 1.
        return DiaryUtils.copyFile(new File(dir, "rateyourday"), activity.getDatabasePath("rateyourday"), 0);
    }

    @Override
    public void onPostExecute(Integer message) {
        callback.onImportFinished(message.intValue());
    }
}
