package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.FontPickerDialog}.
 */
public class FontDialog extends app.settings.FontPickerDialog {
}
