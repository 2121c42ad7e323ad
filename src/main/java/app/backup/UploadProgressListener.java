/*
 * Turns the uploader's transferred byte count into a percentage of the local file's current length
 * and publishes it through UploadBackupTask.reportProgress.
 */
package app.backup;

import com.dropbox.core.util.IOUtil;

import java.io.File;

/**
 * Reports upload progress to the task as a percentage of the file's length.
 */
public class UploadProgressListener implements IOUtil.ProgressListener {
    public final File file;
    public final UploadBackupTask task;

    public UploadProgressListener(UploadBackupTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void onProgress(long transferred) {
        int percentComplete;
        // The length is read again on every callback. A length of zero or less reports 0 instead
        // of dividing by zero, and 250 of 1000 bytes gives 25.
        if (file.length() <= 0) {
            percentComplete = 0;
        } else {
            percentComplete = Math.round(((float) transferred / file.length()) * 100);
        }

        UploadBackupTask.reportProgress(task, new Integer[] {percentComplete});
    }
}
