package app.backup;

import com.dropbox.core.util.IOUtil;

import java.io.File;

/**
 * Reports download progress to the task as a percentage of the local file's length.
 */
public class DownloadProgressListener implements IOUtil.ProgressListener {
    public final File file;
    public final DownloadBackupTask task;

    public DownloadProgressListener(DownloadBackupTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void onProgress(long progress) {
        int percentComplete = 0;
        // A zero length, as before any bytes are written, would divide by zero, so progress stays
        // at 0 until the file has content.
        if (file.length() > 0) {
            // The file is still being written, so its length grows; 500 of 1000 bytes reports 50.
            percentComplete = Math.round(((float) progress / file.length()) * 100);
        }

        DownloadBackupTask.reportProgress(task, new Integer[]{percentComplete});
    }
}
