package app.backup;

import com.dropbox.core.util.IOUtil;

/**
 * Reports download progress to the task as a percentage of the remote file's size.
 */
public class DownloadProgressListener implements IOUtil.ProgressListener {
    public final long size;
    public final DownloadBackupTask task;

    public DownloadProgressListener(DownloadBackupTask task, long size) {
        this.task = task;
        this.size = size;
    }

    @Override
    public void onProgress(long progress) {
        int percentComplete = 0;
        // A zero size would divide by zero, so an empty file reports 0.
        if (size > 0) {
            // For example, 500 of 1000 bytes reports 50.
            percentComplete = Math.round(((float) progress / size) * 100);
        }

        DownloadBackupTask.reportProgress(task, new Integer[]{percentComplete});
    }
}
