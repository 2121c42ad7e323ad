package app.settings.callbacks;

import java.util.HashMap;

/**
 * onEmailResult takes the result map together with the account index.
 */
public interface EmailCallback {
    void onEmailStarted();
    void onEmailResult(HashMap<Integer, String> result, int accountIndex);
}
