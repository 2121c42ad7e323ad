package app.settings.callbacks;

/**
 * Two abstract methods, so this cannot be written as a lambda.
 */
public interface ExportCallback {
    void onExportStarted();
    void onExportFinished(int status);
}
