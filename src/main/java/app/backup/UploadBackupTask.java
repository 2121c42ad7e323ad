/*
 * Uploads a local file to Dropbox on a background thread, overwriting the remote copy and stamping
 * it with the file's last-modified time. Files up to 16 MiB go in one upload call; larger files go
 * through an upload session in 8 MiB chunks, retried up to five times and resumed from the last
 * known offset. Progress is published as a whole percentage and forwarded to the callback on the
 * main thread. The result map holds a string id or a numeric code with optional text, and
 * onPostExecute closes the last opened stream before handing the map to the callback.
 */
package app.backup;

import android.os.AsyncTask;

import app.resources.StringIds;
import app.settings.callbacks.UploadCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.RetryException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.UploadErrorException;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.UploadSessionFinishErrorException;
import com.dropbox.core.v2.files.UploadSessionLookupErrorException;
import com.dropbox.core.v2.files.UploadSessionStartResult;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

/**
 * Uploads localFile to remotePath on Dropbox, overwriting any file already there. The result map's
 * keys are string ids and its values are optional message text, handed to
 * callback.onUploadFinished.
 */
public class UploadBackupTask extends AsyncTask<Void, Integer, HashMap<Integer, String>> {
    public UploadCallback callback;
    public final DbxClientV2 client;
    public File localFile;
    public String remotePath;
    /**
     * Holds the stream of the current attempt, so that a retry can close the old one before
     * reopening and onPostExecute can close whichever is left open.
     */
    public InputStream inputStream;

    public UploadBackupTask(UploadCallback callback, DbxClientV2 client, String remotePath, File localFile) {
        this.callback = callback;
        this.client = client;
        this.remotePath = remotePath;
        this.localFile = localFile;
    }

    @Override
    public HashMap<Integer, String> doInBackground(Void... params) {
        HashMap<Integer, String> messageMap = new HashMap<>();
        // Files above 16 MiB are uploaded in chunks through an upload session.
        if (localFile.length() > 16L * 1024 * 1024) {
            // 8 MiB is 8,388,608 bytes. A 20 MiB file goes as an 8 MiB start chunk and one 8 MiB
            // append, which leaves 4 MiB, and then a finish call with those 4 MiB.
            int CHUNKED_UPLOAD_CHUNK_SIZE = 8 * 1024 * 1024;
            String sessionId = null;
            // Offset into the file that the session is taken to hold; each retry resumes from
            // here.
            long uploaded = 0L;
            Exception lastException = null;
            long fileSize = localFile.length();
            UploadSessionCursor cursor = null;

            UploadSessionStartResult result;
            ChunkedUploadProgressListener listener = new ChunkedUploadProgressListener(this, fileSize);

            // Retry up to 5 times.
            for (int i = 0; i < 5; i++) {
                try {
                    // The stream of an earlier attempt is closed before the next one opens.
                    if (inputStream != null) inputStream.close();
                    FileInputStream fis = new FileInputStream(localFile);
                    this.inputStream = fis;
                    // The reopened stream is moved past the bytes already sent, so the next
                    // request continues at the cursor's offset instead of resending from the
                    // start.
                    fis.skip(uploaded);
                    // The session is started only on the first successful attempt; later attempts
                    // reuse sessionId and continue with append or finish.
                    if (sessionId == null) {
                        result = client.files().uploadSessionStart().uploadAndFinish(inputStream, CHUNKED_UPLOAD_CHUNK_SIZE, listener);
                        sessionId = result.getSessionId();
                        // The start chunk is always full because the file is over 16 MiB. Having
                        // sent 8 MiB of 20 MiB gives 40.0, which is published as 40.
                        uploaded += CHUNKED_UPLOAD_CHUNK_SIZE;
                        float progress = (float) uploaded / (float) fileSize * 100f;
                        publishProgress(Math.round(progress));
                    }
                    // The cursor pairs the session with the offset that the next request writes
                    // at; it is rebuilt after every append.
                    cursor = new UploadSessionCursor(sessionId, uploaded);
                    long remaining = fileSize - uploaded;

                    // Upload the remaining bytes.
                    while (true) {
                        // Once the rest fits in one chunk, the finish call uploads it and commits
                        // the session to remotePath in one request.
                        if (remaining <= CHUNKED_UPLOAD_CHUNK_SIZE) {
                            CommitInfo commitInfo = CommitInfo.newBuilder(remotePath)
                                    .withMode(WriteMode.OVERWRITE)
                                    .withClientModified(new Date(localFile.lastModified()))
                                    .build();
                            client.files().uploadSessionFinish(cursor, commitInfo)
                                    .uploadAndFinish(inputStream, remaining, listener);
                            // Key 20 with empty text is the success result, the same one the
                            // single-call path uses.
                            messageMap.put(20, "");
                            break;
                        } else {
                            client.files().uploadSessionAppendV2(cursor)
                                    .uploadAndFinish(inputStream, CHUNKED_UPLOAD_CHUNK_SIZE, listener);
                            uploaded += CHUNKED_UPLOAD_CHUNK_SIZE;
                            publishProgress(Math.round((float) uploaded
                                    / (float) fileSize * 100f));
                            cursor = new UploadSessionCursor(sessionId, uploaded);
                            remaining = fileSize - uploaded;
                        }
                    }
                    return messageMap;
                } catch (RetryException ex) {
                    lastException = ex;
                    long backoffMillis = ex.getBackoffMillis();
                    try {
                        Thread.sleep(backoffMillis);
                    } catch (InterruptedException ignored) {
                        // Cancelled while waiting: the upload stops.
                        messageMap.put(StringIds.dropbox_transfer_error, "");
                        return messageMap;
                    }
                } catch (NetworkIOException ex) {
                    lastException = ex;
                } catch (UploadSessionLookupErrorException ex) {
                    lastException = ex;
                    // The server reports the offset it actually holds. Adopting it makes the next
                    // attempt skip to that point and build its cursor from it, while the session
                    // already started is kept.
                    if (ex.errorValue.isIncorrectOffset()) {
                        uploaded = ex.errorValue.getIncorrectOffsetValue().getCorrectOffset();
                    } else {
                        // For all other types of invalid cursors, don't retry.
                        ex.getMessage();
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        messageMap.put(26, ex.getLocalizedMessage());
                        return messageMap;
                    }
                } catch (UploadSessionFinishErrorException ex) {
                    lastException = ex;
                    // Only an incorrect offset inside a failed lookup can be recovered here; every
                    // other finish error ends the upload.
                    if (ex.errorValue.isLookupFailed()
                            && ex.errorValue.getLookupFailedValue().isIncorrectOffset()) {
                        uploaded = ex.errorValue
                                .getLookupFailedValue().getIncorrectOffsetValue().getCorrectOffset();
                    } else {
                        ex.getMessage();
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        messageMap.put(26, ex.getLocalizedMessage());
                        return messageMap;
                    }
                } catch (IOException | DbxException ex) {
                    lastException = ex;
                    ex.getMessage();
                    messageMap.put(26, lastException.getLocalizedMessage());
                    return messageMap;
                }
            }
            // Reached only after five attempts that each ended in a retryable error or an offset
            // correction.
            messageMap.put(StringIds.dropbox_transfer_error, "");
            return messageMap;
        } else {
            try {
                inputStream = new FileInputStream(localFile);
                client.files()
                        .uploadBuilder(remotePath)
                        .withMode(WriteMode.OVERWRITE)
                        .withClientModified(new Date(localFile.lastModified()))
                        .uploadAndFinish(inputStream, new UploadProgressListener(this, localFile));
                messageMap.put(20, "");
            } catch (UploadErrorException ex) {
                ex.getMessage();
                // A full Dropbox is found by searching the exception message for the
                // insufficient_space reason, and it is reported with its own id instead of being
                // sent to Crashlytics.
                if (ex.getMessage().contains("\"reason\":\"insufficient_space\"")) {
                    messageMap.put(StringIds.dropbox_full, "");
                } else {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    messageMap.put(26, ex.getLocalizedMessage());
                }
            } catch (InvalidAccessTokenException ex) {
                ex.getMessage();
                FirebaseCrashlytics.getInstance().recordException(ex);
                // A rejected access token is reported as the account being unlinked.
                messageMap.put(StringIds.dropbox_unlinked, "");
            } catch (FileNotFoundException ex) {
                ex.getMessage();
                FirebaseCrashlytics.getInstance().recordException(ex);
                // A local file that cannot be opened is reported as external storage being
                // unavailable.
                messageMap.put(StringIds.external_storage_not_available, "");
            } catch (IOException | DbxException ex) {
                ex.getMessage();
                messageMap.put(StringIds.dropbox_transfer_error, "");
            }
            return messageMap;
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        callback.onUploadStarted();
    }

    @Override
    public void onPostExecute(HashMap<Integer, String> messageMap) {
        // Null when the first stream could not be opened. Otherwise this is the stream of the last
        // attempt, which doInBackground leaves open on both paths.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }
        callback.onUploadFinished(messageMap);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only the first value is forwarded, as a whole percentage.
        callback.onUploadProgress(progress[0]);
    }

    /**
     * AsyncTask.publishProgress is protected, so other classes cannot call it on a task directly.
     * This wrapper publishes for them, and the values reach onProgressUpdate on the main thread.
     */
    public static void reportProgress(UploadBackupTask task, Integer[] values) {
        task.publishProgress(values);
    }

    /**
     * Does the same as reportProgress and gives the chunked upload path its own entry point.
     */
    public static void reportChunkedProgress(UploadBackupTask task, Integer[] values) {
        task.publishProgress(values);
    }
}
