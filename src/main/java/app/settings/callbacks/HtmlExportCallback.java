/*
 * Receives an HTML export's start, percentage progress and final result code.
 */
package app.settings.callbacks;

public interface HtmlExportCallback {
    void onExportFinished(int resultCode);
    void onExportProgress(int percentage);
    void onExportStarted();
}
