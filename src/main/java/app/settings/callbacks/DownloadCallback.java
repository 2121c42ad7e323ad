package app.settings.callbacks;

import java.util.HashMap;

/**
 * onDownloadFinished receives an Integer-to-String map; onDownloadStarted and onDownloadProgress
 * must be implemented too.
 */
public interface DownloadCallback {
    void onDownloadStarted();
    void onDownloadFinished(HashMap<Integer, String> messages);
    void onDownloadProgress(int progress);
}
