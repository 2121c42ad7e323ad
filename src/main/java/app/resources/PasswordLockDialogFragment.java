/*
 * Full-screen lock dialog that blocks the screen until the user enters the password or the answer
 * to the security question. passwordMode chooses between the two forms. The cancel button flips
 * it, updateInputMode reworks the views to match, and the flag survives recreation through the
 * saved state. OK hashes the input with SHA-1 and compares it with the stored value: a right
 * password only dismisses, while a right answer also clears and disables the password. The dialog
 * cannot be cancelled, and back needs two presses within two seconds to finish the host activity.
 */
package app.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

import app.settings.callbacks.ToastListener;
import app.dialogs.AppUtils;

public class PasswordLockDialogFragment extends androidx.fragment.app.DialogFragment {

    public ToastListener listener;
    public AppSettings settings;
    public TextView questionLabel;
    public AppCompatEditText passwordInput;
    public FloatingActionButton okButton;
    public Button cancelButton;
    public Button resetButton;

    public String passwordHint;
    public String forgotText;
    public String answerHint;
    public String cancelText;

    /**
     * true shows the password form and false the security-question form. It is saved under
     * "selected_view".
     */
    public boolean passwordMode = true;

    /**
     * Set by the first back press and cleared two seconds later. A second press while it is set
     * finishes the activity.
     */
    public boolean exitPending = false;

    /**
     * Must run only after onCreateView has bound every view it touches. Clearing the input first
     * stops text typed in one form from being submitted in the other.
     */
    public final void updateInputMode(boolean mode) {
        passwordInput.setText("");

        if (mode) {
            resetButton.setVisibility(View.GONE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            questionLabel.setVisibility(View.INVISIBLE);
            passwordInput.setHint(passwordHint);
            cancelButton.setText(forgotText);
            // Without both a question and an answer stored there is nothing to recover with, so
            // the forgot button is hidden.
            if (settings.getQuestion().length() <= 0 || settings.getAnswer().length() <= 0) {
                cancelButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // The reset option appears only when an email address is stored.
            if (settings.getEmail().length() > 0) {
                resetButton.setVisibility(View.VISIBLE);
            } else {
                resetButton.setVisibility(View.GONE);
            }
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            String question = settings.getQuestion() + " ?";
            questionLabel.setText(question);
            questionLabel.setVisibility(View.VISIBLE);
            passwordInput.setHint(answerHint);
            cancelButton.setText(cancelText);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 this overload casts the host as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                listener = (ToastListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement ToastListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppSettings.getInstance(getContext());
        passwordHint = getResources().getString(StringIds.password);
        forgotText = getResources().getString(StringIds.forgot_password);
        answerHint = getResources().getString(StringIds.answer_enter);
        cancelText = getResources().getString(StringIds.cancel);
        // On recreation the form the user was on is restored. On first creation passwordMode keeps
        // its default of true.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("selected_view"))
                passwordMode = savedInstanceState.getBoolean("selected_view", true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int style;
        // Uses the Holo full-screen theme below API 21 and the Material one from 21 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            style = android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen;
        } else {
            style = android.R.style.Theme_Material_Light_NoActionBar_Fullscreen;
        }

        return new Dialog(getContext(), style) {
            @Override
            public void onBackPressed() {
                // A second press within the window finishes the host activity, if it is still
                // attached, so the lock closes together with the app.
                if (exitPending) {
                    if (getActivity() != null) getActivity().finish();
                    return;
                }

                exitPending = true;
                listener.showToast(Toast.LENGTH_SHORT, StringIds.double_back_exit);
                // Handler() binds to the calling thread's looper, here the main thread, and clears
                // the flag after 2000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not cancellable, so back and outside touches cannot dismiss the lock. Back is handled
        // only by the dialog's onBackPressed above.
        setCancelable(false);

        View view = inflater.inflate(LayoutRes.lock_dialog_fragment, container, false);

        questionLabel = view.findViewById(ViewIds.lock_title);
        ImageView background = view.findViewById(ViewIds.lock_image);
        // getIdentifier returns 0 when the mipmap is missing. getDrawable then throws
        // NotFoundException, which is recorded and leaves the image unset.
        int iconId = getResources().getIdentifier("ic_launcher_big", "mipmap", getContext().getPackageName());
        try {
            background.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), iconId));
        } catch (Resources.NotFoundException e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }

        passwordInput = view.findViewById(ViewIds.lock_input);

		// State order matters because the first matching state set wins: pressed shows the main
		// color, and any other enabled state shows the accent color.
		int states[][] = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{android.R.attr.state_enabled}
		};
		int colors[] = new int[]{
				AppUtils.getThemeColor(getContext(), AttrIds.mainColor),
                AppUtils.getThemeColor(getContext(), AttrIds.accentColor)
        };
        ColorStateList colorList = new ColorStateList(states,colors);
		androidx.core.view.ViewCompat.setBackgroundTintList(passwordInput, colorList);

        okButton = view.findViewById(ViewIds.lock_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean dismiss = false;
                boolean resetPassword = false;
                if (passwordMode) {
                    // The stored password is a SHA-1 hex string, so the input is hashed before the
                    // comparison.
                    if (AppUtils.sha1Hex(passwordInput.getText().toString()).equals(settings.getPassword())) {
                        dismiss = true;
                    } else {
                        listener.showToast(Toast.LENGTH_LONG, StringIds.password_wrong);
                    }
                } else {
                    // Accepts the answer if its hash matches the stored value, or if the hash of
                    // the lower-cased input matches the lower-cased stored value.
                    if (AppUtils.sha1Hex(passwordInput.getText().toString()).equals(settings.getAnswer()) || // hashcode of the original answer
                            AppUtils.sha1Hex(passwordInput.getText().toString().toLowerCase(Locale.ENGLISH)).equals(
                                    settings.getAnswer().toLowerCase(Locale.ENGLISH))) { // hashcode of the answer in lower case
                        dismiss = true;
                        resetPassword = true;
                    } else {
                        listener.showToast(Toast.LENGTH_LONG, StringIds.answer_wrong);
                    }
                }
                // resetPassword is set only together with dismiss, so this branch runs exactly
                // when the input was accepted.
                if (dismiss || resetPassword) {
                    if (resetPassword) {
                        // Empties the stored password hash, writing it synchronously with commit,
                        // then turns the lock setting off and tells the user to set a new password
                        // in settings.
                        settings.editor.putString("settings_key_password", "");
                        settings.editor.commit();
                        settings.setPasswordEnabled(false);
                        listener.showToast(Toast.LENGTH_LONG, StringIds.back_settings_new_password);
                    }
                    dismiss();
                    AppUtils.toggleKeyboard(passwordInput, false);
                }
            }
        });

        resetButton = view.findViewById(ViewIds.lock_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a confirmation dialog through the parent fragment manager, passing 10 as
                // its id.
                AppUtils.showQuestionDialog(getParentFragmentManager(), 10, getString(StringIds.password_reset_title),
                        getString(StringIds.password_reset_message));
            }
        });

        cancelButton = view.findViewById(ViewIds.lock_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button acts as "forgot" in password mode and as "cancel" in answer
                // mode, so each click swaps the form.
                passwordMode = !passwordMode;
                updateInputMode(passwordMode);
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the keyboard behaves like tapping OK. Returning true consumes every
                    // editor action, including ones other than Done.
                    okButton.performClick();
                    AppUtils.toggleKeyboard(passwordInput, false);
                }
                return true;
            }
        });

        // Applies the restored or default form now that all the views exist.
        updateInputMode(passwordMode);

        // background is reused for the full-screen backdrop. A null preference means no custom
        // image is set.
        background = view.findViewById(ViewIds.lock_background);
        AppUtils.setBackgroundImage(getContext(), settings, background,
                settings.prefs.getString("settings_key_custom_lock_background", null));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreate, so recreation keeps the chosen form.
        savedInstanceState.putBoolean("selected_view", passwordMode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Every API level goes through here. A host without ToastListener fails at attach time
            // instead of on the first toast.
            listener = (ToastListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ToastListener");
        }
    }
}
