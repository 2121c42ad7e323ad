package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.TextSizeDialog}.
 */
public class TextSizeDialog extends app.settings.TextSizeDialog {
}
