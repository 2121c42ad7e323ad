package app.settings.callbacks;

import java.util.HashMap;

/**
 * onSendFinished takes the result map together with the account index.
 */
public interface EmailCallback {
    void onSendStarted();
    void onSendFinished(HashMap<Integer, String> messages, int accountIndex);
}
