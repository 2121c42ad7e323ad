/*
 * Dialog for setting or changing the app password. When a password is already stored, the
 * old-password field is shown and the new fields stay locked until the typed old password, after
 * hashing, equals the stored value. updateOkButton compares the new and confirm fields through
 * validatePassword and enables OK only when they are equal and at least four characters long. OK
 * stores the hashed new password in pendingPassword and dismisses. onDismiss saves it, opens
 * SecurityQuestionDialogFragment when no question is stored, recomputes whether password
 * protection is enabled and refreshes the host's password tab.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.callbacks.SettingsListener;
import app.dialogs.AppUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog that lets the user change the app password.
 */
public class PasswordDialogFragment extends DialogFragment {
    
    /**
     * Holds the AppUtils.sha1Hex result of the new password, never the plain text; it is non-null
     * only between an OK click and onDismiss.
     */
    public String pendingPassword = null;
    public SettingsListener callback;
    public AppSettings settings;
    
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public TextView infoText;
    public Button okButton;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // settings and callback must be ready before onCreateView, which reads the stored
        // password, and before onDismiss, which writes it.
        settings = AppSettings.getInstance(context);
        try {
            callback = (SettingsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                + " must implement the listeners");
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This check must be done for API levels below 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            settings = AppSettings.getInstance(activity);
            try {
                callback = (SettingsListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                    + " must implement the listeners");
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle icicle) {
        
        View view = inflater.inflate(LayoutRes.auth_password_dialog_fragment,
            container, false);
        
        // hide the title bar
        Dialog dialog = getDialog();
        // The title feature must be requested before DialogFragment sets the dialog's content
        // view, which happens after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        oldPasswordField = view.findViewById(
            ViewIds.old_password);
        newPasswordField = view.findViewById(
            ViewIds.new_password1);
        confirmPasswordField = view.findViewById(
            ViewIds.new_password2);
        infoText = view.findViewById(
            ViewIds.password_info);
        okButton = view.findViewById(
            ViewIds.password_ok);
        Button cancelButton = view.findViewById(
            ViewIds.password_cancel);
        
        // show the keyboard
        AppUtils.toggleKeyboard(confirmPasswordField, true);
        
        // A stored password is the one that appears in settings as a non-empty string; otherwise
        // the old-password step is skipped and a new password can be typed at once.
        if (settings.getPassword() != null
            && settings.getPassword().length() > 0) {
            
            oldPasswordField.setVisibility(View.VISIBLE);
            // Disable these fields because, if the user has
            // a password already saved, it's required to enter it first
            newPasswordField.setEnabled(false);
            confirmPasswordField.setEnabled(false);
        } else {
            oldPasswordField.setVisibility(View.GONE);
            newPasswordField.setEnabled(true);
            confirmPasswordField.setEnabled(true);
        }
        
        // updateOkButton() enables the button once the new passwords are valid
        okButton.setEnabled(false);
        
        oldPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // isShown is false when the field is GONE (no stored password), so typing there
                // cannot lock the new fields in that case.
                if (oldPasswordField.isShown()) {
                    String oldPlainPassword = oldPasswordField.getText().toString();
                    // The typed text is hashed because settings hold only the hash; the length
                    // check inside validatePassword therefore applies to the hash string, not to
                    // what was typed.
                    String oldPassword = AppUtils.sha1Hex(oldPlainPassword);
                    int resultFlag = validatePassword(oldPassword, settings.getPassword());
                    
                    if (resultFlag == 0) {
                        // The new fields are unlocked only while the old password matches; editing
                        // it to a wrong value locks them again, but their text stays.
                        newPasswordField.setEnabled(true);
                        confirmPasswordField.setEnabled(true);
                        infoText.setVisibility(View.GONE);
                    } else {
                        newPasswordField.setEnabled(false);
                        confirmPasswordField.setEnabled(false);
                        infoText.setText(StringIds.password_incorrect);
                        infoText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        
        newPasswordField.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Both new-password watchers call the same check, so editing either field
                // re-evaluates the pair.
                updateOkButton(PasswordDialogFragment.this);
            }
        });
        
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                updateOkButton(PasswordDialogFragment.this);
            }
        });
        
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key submits only when OK is enabled; returning true consumes
                // every editor action, so the keyboard's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE
                    && getDialog() != null && okButton.isEnabled()) {
                    okButton.performClick();
                }
                return true;
            }
        });
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                final String plainNewPassword = newPasswordField.getText().toString();
                // Only the hash leaves this method; the plain text stays in the field until the
                // dialog closes.
                pendingPassword = AppUtils.sha1Hex(plainNewPassword);
                // The keyboard is hidden before dismiss so that it doesn't stay open over the
                // screen underneath.
                AppUtils.toggleKeyboard(confirmPasswordField, false);
                dismiss();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                AppUtils.toggleKeyboard(confirmPasswordField, false);
                dismiss();
            }
        });
        
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read before the save and used both to decide whether to ask for a question and to
        // compute the enabled flag; this dialog never changes the question, so the value stays
        // current.
        final boolean hasSecurityQuestion = settings
            .getQuestion().length() > 0
            && settings.getAnswer().length() > 0;
        
        if (pendingPassword != null) {
            // setPassword receives the hash computed at OK time.
            settings.setPassword(pendingPassword);
            Toast.makeText(getContext(), StringIds.password_saved,
                Toast.LENGTH_SHORT).show();
            
            // show the set security question dialog only if
            // the user hasn't already set one before
            if (!hasSecurityQuestion) {
                // Any question dialog already under this tag is removed and committed before the
                // new one is shown, so only one instance exists.
                FragmentManager fm = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                
                Fragment dialogFragment = getParentFragmentManager()
                    .findFragmentByTag(SecurityQuestionDialogFragment.class.
                        getCanonicalName());
                if (dialogFragment != null) {
                    fragmentTransaction.remove(dialogFragment);
                    fragmentTransaction.commit();
                }
                
                // That dialog's own onDismiss goes on to ask for an email when none is stored.
                SecurityQuestionDialogFragment question = new SecurityQuestionDialogFragment();
                question.show(getParentFragmentManager(),
                    SecurityQuestionDialogFragment.class.getCanonicalName());
            }
        }
        pendingPassword = null;
        
        // Read after the save, so a password set just now counts.
        final boolean hasPassword = settings
            .getPassword().length() > 0;
        final boolean hasEmail = settings
            .getEmail().length() > 0;
        
        // the password can only be enabled when both a password
        // and a security question are set
        settings.setPasswordEnabled(hasPassword
            && hasSecurityQuestion);
        
        // Called after the enabled flag is updated so the host redraws the final state.
        callback.refreshPasswordTab();
        
        super.onDismiss(dialog);
    }
    
    /**
     * Checks run in order: 1 if either argument is null, 3 if the first is shorter than 4
     * characters, 2 if they differ, otherwise 0. Length wins over mismatch, so "abc" against
     * "abcd" gives 3 while "abcd" against "abce" gives 2. Only the first argument's length is
     * checked.
     */
    public final int validatePassword(String password, String expected) {
        if (password == null || expected == null) {
            return 1;
        }
        
        if (password.length() < 4) {
            return 3;
        }
        
        if (!password.equals(expected)) {
            return 2;
        }
        
        return 0;
    }
    
    /**
     * Static and given the fragment explicitly, so the text watchers can call it with
     * PasswordDialogFragment.this.
     */
    public static void updateOkButton(PasswordDialogFragment fragment) {
        final String newPassword = fragment.newPasswordField.getText().toString();
        final String confirmPassword = fragment.confirmPasswordField.getText().toString();
        // The new password is the checked value and the confirmation is the expected one, so the
        // minimum length applies to the new password.
        final int resultCode = fragment.validatePassword(newPassword, confirmPassword);
        if (resultCode == 0) {
            
            fragment.okButton.setEnabled(true);
            fragment.infoText.setVisibility(View.GONE);
        } else {
            
            fragment.okButton.setEnabled(false);
            fragment.infoText.setVisibility(View.VISIBLE);
            
            switch (resultCode) {
                case 2:
                    fragment.infoText.setText(StringIds.password_mismatch);
                    break;
                case 3:
                    fragment.infoText.setText(StringIds.password_too_short);
                    break;
                // Code 1 falls through to the default case, which only happens when
                // validatePassword gets a null argument.
                default:
                    fragment.infoText.setText(StringIds.password_incorrect);
                    break;
            }
        }
    }
    
}
