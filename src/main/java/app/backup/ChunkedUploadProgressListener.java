package app.backup;

import com.dropbox.core.util.IOUtil;

/**
 * Reports progress of a chunked upload as a percentage of the total size.
 */
public class ChunkedUploadProgressListener implements IOUtil.ProgressListener {
    /**
     * Tracks progress across chunks because each chunk restarts its progress count at zero.
     */
    public final long totalSize;
    public final UploadBackupTask task;
    public long bytesDone;

    public ChunkedUploadProgressListener(UploadBackupTask task, long totalSize) {
        this.task = task;
        this.totalSize = totalSize;
        bytesDone = 0;
    }

    @Override
    public void onProgress(long progress) {
        // totalSize must be non-zero; bytes from completed chunks are added to the current chunk's
        // count, e.g. 8388608 done plus 4194304 of 16777216 gives 75.
        int percent = Math.round(((float) (bytesDone + progress) / totalSize) * 100);
        UploadBackupTask.reportChunkedProgress(task, new Integer[]{percent});

        // A full 8 MiB chunk has been sent; count it towards the finished bytes.
        if (progress == 8388608L) {
            bytesDone += 8388608L;
        }
    }
}
