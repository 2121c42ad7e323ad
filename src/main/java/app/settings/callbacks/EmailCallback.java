package app.settings.callbacks;

import java.util.HashMap;

/**
 * saveNames takes the names map together with an int flag.
 */
public interface EmailCallback {
    void onPaused();
    void saveNames(HashMap<Integer, String> names, int flag);
}
