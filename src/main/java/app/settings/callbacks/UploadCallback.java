package app.settings.callbacks;

import java.util.HashMap;

/**
 * onUploadFinished takes an Integer-keyed map of messages.
 */
public interface UploadCallback {
    void onUploadStarted();
    void onUploadFinished(HashMap<Integer, String> messages);
    void onUploadProgress(int progress);
}
