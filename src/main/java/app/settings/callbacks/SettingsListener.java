package app.settings.callbacks;

/**
 * Eight abstract methods with no defaults.
 */
public interface ViewStateListener {
    void onHide();
    void onLayout();
    void onLoad();
    void onResumed();
    void onSave();
    void updateCardViewAlpha();
    void onSecuritySettingsChanged();
    void onThemeChanged();
}
