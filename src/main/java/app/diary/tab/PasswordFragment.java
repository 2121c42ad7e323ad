/*
 * Shows the password setup page: a checkbox that turns authentication on, and rows that open
 * dialogs for the password, the security question and answer, and an email. Ticking the box walks
 * through whatever is missing, password first, then question and answer, then email, each in its
 * own dialog fragment opened by a static helper; the listener switches authentication on only when
 * all three are stored. refreshState reads AppSettings, sets the row labels and brings the
 * checkbox, the auth rows and the enabled flag in line with what is stored, driving the checkbox
 * listener through setChecked.
 */
package app.diary.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.EmailDialogFragment;
import app.settings.PasswordDialogFragment;
import app.settings.SecurityQuestionDialogFragment;

@SuppressWarnings("DanglingJavadoc")
public class PasswordFragment extends Fragment {

    /** A list of controls from the layout. */
    public TextView passwordText, questionText, emailText;
    public CheckBox passwordCheckBox;
    public View passwordDelimiter;
    public LinearLayout authLayout;
    /**
     * Fetched in onCreateView and used by the checkbox listener and refreshState, so neither may
     * run before the view is created.
     */
    public AppSettings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state) {
        View root = inflater.inflate(LayoutRes.wizard_container, container, false);
        ViewStub stub = root.findViewById(ViewIds.container_vs);
        stub.setLayoutResource(LayoutRes.wizard_password_fragment);
        View inflated = stub.inflate();

        settings = AppSettings.getInstance(getContext());

        /** We initialize the auth checkbox. */
        passwordCheckBox = inflated.findViewById(ViewIds.setup_password_cb);
        // The listener is registered before authLayout and passwordDelimiter are looked up below;
        // it first runs from refreshState at the end of onCreateView, after those fields are set.
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                /**
                 * This checkbox is only possible to enable if we have password, question and
                 * email specified. First we check if there is a password, if not we offer to set
                 * one, then we check if there is a security question/answer, again asking for
                 * them, then we show/hide additional rules and set the specific preference.
                 */
                if (isChecked) {
                    // A missing password or question opens the matching dialog but leaves the box
                    // ticked and the flag unchanged; the box stays ticked until refreshState
                    // resets it.
                    if (settings.getPassword().length() <= 0) {
                        showPasswordDialog(PasswordFragment.this);
                    } else if (settings.getQuestion().length() <= 0 ||
                            settings.getAnswer().length() <= 0) {
                        showQuestionDialog(PasswordFragment.this);
                    } else {
                        // With an email set, authentication is enabled at once; without one, the
                        // email is asked for next, unless auth is on already: then refreshState is
                        // re-ticking the box after the question dialog, which asked for it itself.
                        if (settings.getEmail().length() > 0) {
                            authLayout.setVisibility(View.VISIBLE);
                            passwordDelimiter.setVisibility(View.VISIBLE);
                            settings.setPasswordEnabled(true);
                        } else if (!settings.isPasswordEnabled()) {
                            showEmailDialog(PasswordFragment.this);
                        }
                    }
                } else {
                    // Unticking always hides the auth rows and clears the enabled flag, whatever
                    // is stored.
                    authLayout.setVisibility(View.GONE);
                    passwordDelimiter.setVisibility(View.GONE);
                    settings.setPasswordEnabled(false);
                }
            }
        });

        /** We initialize the password, question and email entries. */
        authLayout = inflated.findViewById(ViewIds.setup_auth_ll);
        passwordDelimiter = inflated.findViewById(ViewIds.setup_password_delimiter);
        passwordText = inflated.findViewById(ViewIds.setup_password_tv);
        LinearLayout passwordButton = inflated.findViewById(ViewIds.setup_password_ll);
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showPasswordDialog(PasswordFragment.this); }
        });
        questionText = inflated.findViewById(ViewIds.setup_question_tv);
        LinearLayout questionButton = inflated.findViewById(ViewIds.setup_question_ll);
        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showQuestionDialog(PasswordFragment.this); }
        });
        emailText = inflated.findViewById(ViewIds.setup_email_tv);
        LinearLayout emailButton = inflated.findViewById(ViewIds.setup_email_ll);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showEmailDialog(PasswordFragment.this); }
        });

        // Run last so that the checkbox listener, which setChecked may trigger, finds every view
        // assigned.
        refreshState();
        return root;
    }

    /** Shortcuts to various dialogs. */
    public static void showPasswordDialog(PasswordFragment instance) {
        // The helper is static, so it takes the fragment to reach that fragment's parent manager.
        // A dialog still attached under the class-name tag is removed in the same transaction, so
        // repeated taps leave one dialog, and show commits the transaction. The two helpers below
        // follow the same steps.
        FragmentManager manager = instance.getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment previousDialog = instance.getParentFragmentManager()
                .findFragmentByTag(PasswordDialogFragment.class.getCanonicalName());
        if (previousDialog != null) { transaction.remove(previousDialog); }
        DialogFragment dialog = new PasswordDialogFragment();
        dialog.show(transaction, PasswordDialogFragment.class.getCanonicalName());
    }

    public static void showQuestionDialog(PasswordFragment instance) {
        FragmentManager manager = instance.getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment previousDialog = instance.getParentFragmentManager()
                .findFragmentByTag(SecurityQuestionDialogFragment.class.getCanonicalName());
        if (previousDialog != null) { transaction.remove(previousDialog); }
        DialogFragment dialog = new SecurityQuestionDialogFragment();
        dialog.show(transaction, SecurityQuestionDialogFragment.class.getCanonicalName());
    }

    public static void showEmailDialog(PasswordFragment instance) {
        FragmentManager manager = instance.getParentFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment previousDialog = instance.getParentFragmentManager()
                .findFragmentByTag(EmailDialogFragment.class.getCanonicalName());
        if (previousDialog != null) { transaction.remove(previousDialog); }
        DialogFragment dialog = new EmailDialogFragment();
        dialog.show(transaction, EmailDialogFragment.class.getCanonicalName());
    }

    /** We refresh the state of the controls. */
    public void refreshState() {
        // The question counts as set only when both question and answer are non-empty. Password
        // and question gate the checkbox, while the email only changes its own label here.
        boolean hasPassword = settings.getPassword().length() > 0;
        boolean hasQuestion = settings.getQuestion().length() > 0 &&
                settings.getAnswer().length() > 0;
        boolean hasEmail = settings.getEmail().length() > 0;
        if (hasPassword) { passwordText.setText(StringIds.modify_password); }
        else { passwordText.setText(StringIds.password_not_set); }
        if (hasQuestion) { questionText.setText(StringIds.modify_security_question); }
        else { questionText.setText(StringIds.security_question_not_set); }
        if (hasEmail) { emailText.setText(StringIds.modify_security_email); }
        else { emailText.setText(StringIds.security_email_not_set); }
        // Without a password or a complete question, authentication is forced off and the box
        // unticked; if the box was ticked, setChecked(false) runs the listener's untick branch,
        // which repeats the hide and disable.
        if (!hasPassword || !hasQuestion) {
            settings.setPasswordEnabled(false);
            passwordCheckBox.setChecked(false);
            authLayout.setVisibility(View.GONE);
            passwordDelimiter.setVisibility(View.GONE);
        } else {
            // If the enabled flag is off, the box and rows are left as they are.
            if (settings.isPasswordEnabled()) {
                passwordCheckBox.setChecked(true);
                authLayout.setVisibility(View.VISIBLE);
                passwordDelimiter.setVisibility(View.VISIBLE);
            }
        }
    }
}
