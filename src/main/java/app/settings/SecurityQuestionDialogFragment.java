/*
 * Dialog for choosing a security question from a spinner, where the first entry means a custom
 * question typed into a field, and entering an answer. The spinner listener and the two text
 * watchers update three boolean flags, which updateOkButton reads to enable OK. OK stores the
 * question and the hashed, lower-cased answer in pendingQuestionAnswer. onDismiss saves both,
 * opens EmailDialogFragment when no email is stored, recomputes whether password protection is
 * enabled and refreshes the host's password tab. After PasswordDialogFragment this is the second
 * step of the password, question, email sequence.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.resources.AppSettings;
import app.resources.ArrayRes;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.callbacks.SettingsListener;
import app.dialogs.AppUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import java.util.Locale;

public class SecurityQuestionDialogFragment extends DialogFragment {
    
    /**
     * Index 0 is the question text and index 1 is the hashed answer; it is non-null only between
     * an OK click and onDismiss.
     */
    public String[] pendingQuestionAnswer = null;
    public SettingsListener callback;
    public AppSettings settings;
    
    public Spinner questionSpinner;
    public EditText customQuestionField;
    public EditText answerField;
    public Button okButton;
    
    /**
     * These three flags copy the UI state so that updateOkButton can decide without reading the
     * views; each starts false.
     */
    public boolean customQuestionSelected = false;
    public boolean customQuestionFilled = false;
    public boolean answerFilled = false;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both settings and callback must be set here, since onDismiss writes the question and
        // calls the host.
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
        
        View view = inflater.inflate(LayoutRes.auth_question_dialog_fragment,
            container, false);
        
        // hide the title bar
        Dialog dialog = getDialog();
        // The title feature has to be requested before DialogFragment sets the dialog's content
        // view after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        questionSpinner = view.findViewById(
            ViewIds.question_spinner);
        customQuestionField = view.findViewById(
            ViewIds.question_custom);
        answerField = view.findViewById(
            ViewIds.question_answer);
        okButton = view.findViewById(
            ViewIds.question_ok);
        Button cancelButton = view.findViewById(
            ViewIds.question_cancel);
        
        // request answer EditText focus
        AppUtils.toggleKeyboard(answerField, true);
        
        // Create the adapter
        ArrayAdapter<CharSequence> adapter
            = ArrayAdapter.createFromResource(getContext(),
            ArrayRes.questions_strings,
            android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        questionSpinner.setAdapter(adapter);
        // The spinner starts on position 0, the custom-question entry.
        questionSpinner.setSelection(0);
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                
                // the first entry stands for a custom question
                if (position == 0) {
                    // A custom question needs its own text, so updateOkButton then also requires
                    // customQuestionFilled.
                    customQuestionSelected = true;
                    customQuestionField.setVisibility(View.VISIBLE);
                    // Focus moves to the now visible custom field so the user can type the
                    // question straight away.
                    customQuestionField.requestFocus();
                } else {
                    customQuestionSelected = false;
                    customQuestionField.setVisibility(View.GONE);
                }
                
                updateOkButton(SecurityQuestionDialogFragment.this, okButton);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        customQuestionField.addTextChangedListener(new TextWatcher() {
            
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
                // Any character counts, whitespace included; the text itself is read only when OK
                // is clicked.
                customQuestionFilled = customQuestionField.getText().length() > 0;
                updateOkButton(SecurityQuestionDialogFragment.this, okButton);
            }
        });
        
        answerField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // done here means the user pressed the "accept/go" button in the keyboard,
                // and these two must be checked as well
                if (actionId == EditorInfo.IME_ACTION_DONE
                    && getDialog() != null && okButton.isEnabled()) {
                    
                    // The Done key submits only when OK is currently enabled; returning true
                    // consumes every editor action.
                    okButton.performClick();
                }
                return true;
            }
        });
        
        answerField.addTextChangedListener(new TextWatcher() {
            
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
                // As with the question, one character of any kind is enough to count as an answer.
                answerFilled = answerField.getText().length() > 0;
                updateOkButton(SecurityQuestionDialogFragment.this, okButton);
            }
        });
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                final String question;
                if (customQuestionSelected) {
                    question = customQuestionField.getText().toString();
                } else {
                    // A preset question is saved as the text shown by the spinner, taken from the
                    // string array that the context's resources provide.
                    question = (String) questionSpinner.getSelectedItem();
                }
                // Lower-casing with Locale.ENGLISH before hashing makes the answer independent of
                // case and of the device language, so "Paris" and "PARIS" give the same hash; the
                // question is saved as typed.
                final String answer = AppUtils.sha1Hex(answerField.getText().toString().toLowerCase(Locale.ENGLISH));
                pendingQuestionAnswer = new String[]{question, answer};
                AppUtils.toggleKeyboard(answerField, false);
                dismiss();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                AppUtils.toggleKeyboard(answerField, false);
                dismiss();
            }
        });
        
        return view;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read before the save; this dialog never changes the email, so the value is still current
        // when the next dialog is chosen.
        final boolean hasEmail = settings
            .getEmail().length() > 0;
        
        if (pendingQuestionAnswer != null) {
            // Each key is committed on its own, question first, then the answer.
            settings.editor.putString(
                "settings_key_question",
                pendingQuestionAnswer[0]);
            settings.editor.commit();
            settings.editor.putString(
                "settings_key_answer",
                pendingQuestionAnswer[1]);
            settings.editor.commit();
            
            Toast.makeText(getContext(), StringIds.security_question_saved,
                Toast.LENGTH_SHORT).show();
            
            // show the set email dialog only if the user hasn't yet set one before
            if (!hasEmail) {
                // Any email dialog under the same tag is removed and committed first, so only one
                // instance is shown.
                FragmentManager fm = getParentFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                
                Fragment dialogFragment = getParentFragmentManager()
                    .findFragmentByTag(EmailDialogFragment.class.getCanonicalName());
                if (dialogFragment != null) {
                    fragmentTransaction.remove(dialogFragment);
                    fragmentTransaction.commit();
                }
                
                // The email dialog's own onDismiss then recomputes the enabled flag and refreshes
                // the host once more.
                EmailDialogFragment emailDialog = new EmailDialogFragment();
                emailDialog.show(getParentFragmentManager(),
                    EmailDialogFragment.class.getCanonicalName());
            }
        }
        pendingQuestionAnswer = null;
        
        final boolean hasPassword = settings
            .getPassword().length() > 0;
        // Read after the save, so a question set just now counts; the enabled flag still also
        // needs a stored password.
        final boolean hasSecurityQuestion = settings
            .getQuestion().length() > 0
            && settings.getAnswer().length() > 0;
        
        // the password can only be enabled when both a password
        // and a security question/answer are set
        settings.setPasswordEnabled(hasPassword
            && hasSecurityQuestion);
        
        // Called after the enabled flag is updated so the host shows the final state.
        callback.refreshPasswordTab();
        
        super.onDismiss(dialog);
    }
    
    /**
     * OK is enabled only when an answer is present and, if the custom entry is selected, custom
     * question text is present too; with a preset question the custom field is ignored.
     */
    public static void updateOkButton(SecurityQuestionDialogFragment fragment, Button okButton) {
        if (fragment.customQuestionSelected) {
            if (fragment.customQuestionFilled && fragment.answerFilled) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            if (fragment.answerFilled) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
    }
    
}
