package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.SecurityQuestionDialogFragment}.
 */
public class QuestionDialog extends app.settings.SecurityQuestionDialogFragment {
}
