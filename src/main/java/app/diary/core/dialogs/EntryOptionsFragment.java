package app.diary.core.dialogs;

/**
 * The name the wizard pages use for {@link app.settings.EntryOptionsFragment}.
 */
public class EntryOptionsFragment extends app.settings.EntryOptionsFragment {
}
