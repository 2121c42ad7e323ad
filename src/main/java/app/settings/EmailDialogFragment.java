/*
 * Dialog for entering an email address. The OK button stays disabled until the text matches the
 * platform email pattern, and clicking it stores the text in pendingEmail and dismisses the
 * dialog. onDismiss runs after both OK and cancel. It saves any pending email, recomputes whether
 * password protection may be enabled from the stored password and security question, warns with a
 * MessageDialog when no email is stored, and asks the host activity to refresh its password tab.
 * onAttach takes the settings and callback from the host, so the host must implement
 * SettingsListener.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import app.dialogs.MessageDialog;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog that lets the user change the saved email.
 */
public class EmailDialogFragment extends DialogFragment {
    
    /**
     * Set only between an OK click and onDismiss, which saves it and then clears it, so cancelling
     * or pressing back saves nothing.
     */
    public String pendingEmail = null;
    public SettingsListener callback;
    public AppSettings settings;
    
    public EditText emailField;
    public TextView infoText;
    public Button okButton;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // settings and callback must be set here because onCreateView and onDismiss use both
        // without null checks.
        settings = AppSettings.getInstance(context);
        try {
            callback = (SettingsListener) context;
        } catch (ClassCastException e) {
            // Failing at attach time makes a wrong host show up right away instead of at
            // dismissal.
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
        
        View view = inflater.inflate(LayoutRes.auth_email_dialog_fragment,
            container, false);
        
        // hide the title bar
        Dialog dialog = getDialog();
        // The title feature must be requested before the dialog's content view is set, and
        // DialogFragment sets that view only after onCreateView returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        emailField = view.findViewById(
            ViewIds.email_address);
        infoText = view.findViewById(
            ViewIds.email_info);
        okButton = view.findViewById(
            ViewIds.email_ok);
        Button cancelButton = view.findViewById(
            ViewIds.email_cancel);
        
        // if there is already a saved email, use it
        if (settings.getEmail() != null
            && settings.getEmail().length() > 0) {
            
            // The text is set before the watcher is added, so it is not validated here; a saved
            // email is taken as valid and OK is enabled directly.
            emailField.setText(settings.getEmail());
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
        
        emailField.addTextChangedListener(new TextWatcher() {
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
                // 0: valid, 1: invalid, 3: too short
                final String text = emailField.getText().toString();
                final int code;
                // The length test comes before the pattern test, so short input always gets the
                // too-short message: "a@b" (3 characters) gives 3, while "abcde" passes the length
                // test but fails the pattern and gives 1.
                if (text == null) {
                    code = 1;
                } else if (text.length() < 5) {
                    code = 3;
                } else if (!TextUtils.isEmpty(text)
                    && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    code = 0;
                } else {
                    code = 1;
                }
                if (code == 0) {
                    okButton.setEnabled(true);
                    infoText.setVisibility(View.GONE);
                } else {
                    okButton.setEnabled(false);
                    infoText.setVisibility(View.VISIBLE);
                    // Every code other than 3 that reaches this point is 1, which shows the
                    // "incorrect" message.
                    if (code != 3) {
                        infoText.setText(StringIds.security_email_incorrect);
                    } else {
                        infoText.setText(StringIds.security_email_too_short);
                    }
                }
            }
        });
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Only the raw text is kept here; writing it to settings is left to onDismiss,
                // which also runs for cancel.
                pendingEmail = emailField.getText().toString();
                AppUtils.toggleKeyboard(emailField, false);
                dismiss();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                AppUtils.toggleKeyboard(emailField, false);
                dismiss();
            }
        });
        
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (pendingEmail != null) {
            // Stored under the same key that settings.getEmail() is expected to read back below.
            settings.editor.putString(
                "settings_key_email",
                pendingEmail);
            settings.editor.commit();
            Toast.makeText(getContext(),
                StringIds.security_email_saved,
                Toast.LENGTH_SHORT).show();
        }
        pendingEmail = null;
        
        // The getters below are called without null checks, so AppSettings must return empty
        // strings rather than null for unset values.
        final boolean hasPassword = settings
            .getPassword().length() > 0;
        final boolean hasSecurityQuestion = settings
            .getQuestion().length() > 0
            && settings.getAnswer().length() > 0;
        // Read after the save above, so an email entered just now counts as present.
        final boolean hasEmail = settings
            .getEmail().length() > 0;
        
        // the password can only be enabled when both a password
        // and a security question are set
        settings.setPasswordEnabled(hasPassword
            && hasSecurityQuestion);
        
        // warn the user if no email was saved
        if (!hasEmail) {
            // Any earlier warning dialog with the same tag is removed in the same transaction that
            // shows the new one, so at most one warning is visible.
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            
            Fragment dialogFragment = getParentFragmentManager()
                .findFragmentByTag(MessageDialog.class.getCanonicalName());
            if (dialogFragment != null) {
                fragmentTransaction.remove(dialogFragment);
            }
            
            try {
                // show(transaction, tag) adds the dialog to the transaction and commits it.
                MessageDialog
                    .newInstance(getString(StringIds.password_reset_warning))
                    .show(fragmentTransaction,
                        MessageDialog.class.getCanonicalName());
            } catch (IllegalStateException exception) {
                // An IllegalStateException while showing, such as one thrown after the activity
                // state has been saved, is caught so that the rest of the dismissal still runs.
                exception.getMessage();
            }
        }
        
        // Called last so the host redraws from settings that already include the saved email and
        // the enabled flag.
        callback.refreshPasswordTab();
        
        super.onDismiss(dialog);
    }
    
}
