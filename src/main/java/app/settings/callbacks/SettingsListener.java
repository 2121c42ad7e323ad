package app.settings.callbacks;

/**
 * Eight abstract methods with no defaults.
 */
public interface SettingsListener {
    /**
     * Every implementer must provide all eight methods, even ones it ignores.
     */
    void onHide();
    void refreshBackgroundTab();
    void refreshFontTab();
    void onResumed();
    void onSave();
    void refreshCardColor();
    void refreshPasswordTab();
    void refreshMainColor();
}
