package app.settings.callbacks;

/**
 * onEnd receives the item count as an int.
 */
public interface ZipCreateListener {
    void onBegin();
    void onEnd(int itemCount);
}
