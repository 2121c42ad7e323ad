package app.settings.callbacks;

/**
 * onZipFinished receives 20 when the archive is written, or the string id of the error.
 */
public interface ZipCreateListener {
    void onZipStarted();
    void onZipFinished(int status);
}
