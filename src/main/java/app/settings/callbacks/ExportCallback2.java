package app.settings.callbacks;

/**
 * All three methods are abstract and must be implemented.
 */
public interface ExportCallback2 {
    void setMode(int mode);
    void setLevel(int level);
    void onStopped();
}
