/*
 * Downloads the backup archive from the Dropbox root into a local directory on a background
 * thread, and reports the outcome as a map from status id to message. The listener's byte counts
 * become percentages, which reach the UI thread through reportProgress, publishProgress and
 * onProgressUpdate before going to the callback. The stream opened in doInBackground is kept in a
 * field so that onPostExecute can close it before calling onDownloadFinished.
 */
package app.backup;

import android.os.AsyncTask;

import app.resources.StringIds;
import app.settings.callbacks.DownloadCallback;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Async task to download a backup.
 */
public class DownloadBackupTask extends AsyncTask<FileMetadata, Integer, HashMap<Integer, String>> {
    public final DbxClientV2 client;
    public DownloadCallback callback;
    public File directory;
    /**
     * Stays null if the local file was never opened, which is why onPostExecute checks it before
     * closing.
     */
    public OutputStream outputStream;

    public DownloadBackupTask(DownloadCallback callback, DbxClientV2 client, File directory) {
        this.callback = callback;
        this.client = client;
        this.directory = directory;
    }

    @Override
    public HashMap<Integer, String> doInBackground(FileMetadata[] params) {

        HashMap<Integer, String> messageMap = new HashMap<>();

        try {
            // Make sure directory exists.
            if (!directory.exists()) {
                // Both a directory that cannot be created and a path that exists as a plain file
                // end with no_backup_to_restore, and no download is attempted.
                if (!directory.mkdirs()) {
                    messageMap.put(StringIds.no_backup_to_restore, "");
                    return messageMap;
                }
            } else if (!directory.isDirectory()) {
                messageMap.put(StringIds.no_backup_to_restore, "");
                return messageMap;
            }

            // Create the file.
            File backupFile = new File(directory, "diary_backup.zip");

            // Download the file.
            outputStream = new FileOutputStream(backupFile);
            DbxDownloader<FileMetadata> downloader = client.files().download(File.separator + "diary_backup.zip");
            // The remote file size from the downloader's metadata is the denominator for the
            // listener's percentages.
            downloader.download(outputStream, new DownloadProgressListener(this, downloader.getResult().getSize()));

            // Only reached when the download returns without throwing, so key 20 marks success.
            messageMap.put(20, "");

        } catch (DownloadErrorException ex) {
            ex.getMessage();
            // A missing remote file is told apart from other download errors by the path not_found
            // text in the exception message. Only the other errors are recorded to Crashlytics and
            // carry their localized message under key 26.
            if (ex.getMessage().contains("\"path\":\"not_found\"")) {
                messageMap.put(StringIds.no_backup_to_restore, "");
            } else {
                FirebaseCrashlytics.getInstance().recordException(ex);
                messageMap.put(26, ex.getLocalizedMessage());
            }
        } catch (InvalidAccessTokenException ex) {
            ex.getMessage();
            FirebaseCrashlytics.getInstance().recordException(ex);
            messageMap.put(StringIds.dropbox_unlinked, "");
        } catch (IOException | DbxException ex) {
            ex.getMessage();
            messageMap.put(StringIds.dropbox_transfer_error, "");
        }

        return messageMap;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        callback.onDownloadProgress(progress[0]);
    }

    @Override
    public void onPostExecute(HashMap<Integer, String> messageMap) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }

        callback.onDownloadFinished(messageMap);
    }

    @Override
    public void onPreExecute() {
        callback.onDownloadStarted();
    }

    /**
     * Static so that listeners can publish through the task, because publishProgress is protected
     * in AsyncTask and the listener class cannot call it directly.
     */
    public static void reportProgress(DownloadBackupTask task, Integer[] values) {
        task.publishProgress(values);
    }
}
