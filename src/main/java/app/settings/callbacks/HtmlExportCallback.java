package app.settings.callbacks;

/**
 * All three methods are abstract and must be implemented.
 */
public interface HtmlExportCallback {
    void onExportFinished(int status);
    void onExportProgress(int progress);
    void onExportStarted();
}
