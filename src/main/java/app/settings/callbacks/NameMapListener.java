package app.settings.callbacks;

import java.util.HashMap;

/**
 * applyNames takes an Integer-keyed map of names.
 */
public interface NameMapListener {
    void onInit();
    void applyNames(HashMap<Integer, String> names);
    void onCode(int i);
}
