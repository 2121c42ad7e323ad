package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.BackgroundDialog}.
 */
public class WallpaperDialog extends app.settings.BackgroundDialog {
}
