package app.settings.callbacks;

/**
 * Five abstract methods with no defaults.
 */
public interface ViewStateListener {
    void onHide();
    void onLayout();
    void onLoad();
    void onResumed();
    void onSave();
}
