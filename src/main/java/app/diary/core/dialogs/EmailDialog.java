package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.EmailDialogFragment}.
 */
public class EmailDialog extends app.settings.EmailDialogFragment {
}
