package app.settings.callbacks;

/**
 * Implementers must supply both onImportFinished and onImportStarted.
 */
public interface ImportCallback {
    void onImportFinished(int status);
    void onImportStarted();
}
