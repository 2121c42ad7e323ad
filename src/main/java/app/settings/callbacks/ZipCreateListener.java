package app.settings.callbacks;

/**
 * onZipFinished receives the result code as an int.
 */
public interface ZipCreateListener {
    void onZipStarted();
    void onZipFinished(int code);
}
