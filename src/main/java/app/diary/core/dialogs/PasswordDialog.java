package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.PasswordDialogFragment}.
 */
public class PasswordDialog extends app.settings.PasswordDialogFragment {
}
