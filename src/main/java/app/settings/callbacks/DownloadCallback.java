package app.settings.callbacks;

import java.util.HashMap;

/**
 * loadNames receives an Integer-to-String map; onFinish and onIndex must be implemented too.
 */
public interface DownloadCallback {
    void onFinish();
    void loadNames(HashMap<Integer, String> headers);
    void onIndex(int n);
}
