package app.diary.core.listeners;

/**
 * Implemented by the activity hosting the wizard pages (theme, background, font), which refreshes
 * the matching page after a setting changed.
 */
public interface SettingsListener {
    void onThemeChanged();
    void onBackgroundChanged();
    void onTextColorChanged();
}
