package app.backup;

import android.os.AsyncTask;

import app.settings.callbacks.ExportCallback;
import app.diary.util.DiaryUtils;

import com.talnonix.commondiary.MainActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Copies the app database "rateyourday" to the external "database" directory and reports an
 * integer status code to the callback.
 */
public class ExportDatabaseTask extends AsyncTask<Void, Void, Integer> {

    public WeakReference<MainActivity> activityRef;
    public ExportCallback callback;

    public ExportDatabaseTask(MainActivity mainActivity, ExportCallback exportCallback) {
        activityRef = new WeakReference<>(mainActivity);
        callback = exportCallback;
    }

    @Override
    public void onPreExecute() {
        callback.onExportStarted();
    }

    @Override
    public Integer doInBackground(Void... voids) {

        MainActivity activity = activityRef.get();
        File dir = activity == null ? null : DiaryUtils.getExternalDir(activity, "database");
        if (dir == null) {
            // Status 22 is returned when no external directory is available, or the activity is
            // gone; nothing is copied.
            return 22;
        }

        // The final argument selects the copy mode passed to copyFile; import passes 0 here.
        return DiaryUtils.copyFile(activity.getDatabasePath("rateyourday"), new File(dir,
                "rateyourday"), 1);
    }

    @Override
    public void onPostExecute(Integer message) {
        callback.onExportFinished(message);
    }
}
