/*
 * Walks the four pages of the first-start wizard that MainActivity shows. Each test sets one
 * page's options through the dialogs it opens and checks both the stored settings and the page's
 * labels. Singletons are reset before the activity is built, so each test starts from fresh
 * settings. Dialogs live in the wizard's child fragment manager and are found by tag, and the main
 * looper is idled after clicks so pending transactions and posted callbacks have run before the
 * assertions.
 */
package app.diary.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.talnonix.commondiary.MainActivity;
import com.talnonix.handydiary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.AppUtils;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.AttrIds;
import app.resources.DiaryRepository;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class WizardFragmentTest {

    MainActivity activity;
    WizardFragment wizard;
    AppSettings settings;

    @Before
    public void setUp() {
        // Resets the cached singletons before the activity is built, so the activity reads this
        // test's fresh preferences.
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's fragment transaction commit, so the wizard can be found by its
        // class-name tag.
        idle();
        wizard = (WizardFragment) activity.getSupportFragmentManager().findFragmentByTag(WizardFragment.class.getCanonicalName());
        settings = AppSettings.getInstance(activity);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T> T page(int position) {
        // Jumps to the page without a smooth scroll and idles, so the page fragment exists.
        // instantiateItem then hands back the fragment for that position, cast unchecked to the
        // type the caller assigns.
        wizard.pager.setCurrentItem(position, false);
        idle();
        return (T) wizard.pagerAdapter.instantiateItem(wizard.pager, position);
    }

    Dialog dialog(String tag) {
        // Idles first so a dialog whose show() was just called is committed before the lookup. An
        // unmatched tag leaves the cast value null, and getDialog() then throws.
        idle();
        return ((DialogFragment) wizard.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    // J3 + J13: the first start shows the four pages; a theme chosen in the grid is stored and applied
    @Test
    public void themeChosenIsStoredAndApplied() {
        // Item 2 of the theme grid stores the key blue, and the theme colour attribute resolves to
        // the blue main colour at once.
        assertEquals(4, wizard.pagerAdapter.getCount());
        ThemeFragment theme = page(0);
        GridView grid = theme.getView().findViewById(ViewIds.themes_gv);
        // performItemClick is given a real item view, built by the grid's adapter for position 2.
        View blue = grid.getAdapter().getView(2, null, grid);
        grid.performItemClick(blue, 2, 2);

        assertEquals("blue", settings.prefs.getString("settings_key_theme", null));
        assertEquals(ContextCompat.getColor(activity, R.color.BlueMain), AppUtils.getThemeColor(activity, AttrIds.mainColor));

        wizard.nextButton.performClick();
        idle();
        assertEquals(1, wizard.pager.getCurrentItem());
    }

    // J14: wallpaper from the list, then its transparency from the seek bar dialog
    @Test
    public void wallpaperAndTransparency() {
        BackgroundFragment background = page(1);
        background.backgroundRadioGroup.check(ViewIds.background_wallpaper_rb);
        background.wallpaperLayout.performClick();
        AlertDialog list = (AlertDialog) dialog("app.settings.BackgroundDialog");
        // Wallpaper list item 2 stores bg_night, and the page shows its label, Night.
        shadowOf(list.getListView()).performItemClick(2);
        idle();
        assertEquals("bg_night", settings.getBackground());
        assertEquals("Night", background.wallpaperText.getText().toString());

        background.transparencyLayout.performClick();
        AlertDialog alpha = (AlertDialog) dialog("app.settings.EntryOptionsFragment");
        ((SeekBar) alpha.findViewById(ViewIds.seekbar_dialog_sb)).setProgress(40);
        // The seek bar value is saved only by the positive button. 40 is stored as an int and
        // shown as 40%.
        alpha.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(40, settings.prefs.getInt("settings_key_background_alpha", 0));
        assertEquals("40%", background.transparencyText.getText().toString());
    }

    // J15: text size and a font from the assets
    @Test
    public void textSizeAndFont() {
        FontFragment font = page(2);
        font.getView().findViewById(ViewIds.text_size_ll).performClick();
        // Size item 2 is stored as the string 3 and labelled Large, so the stored value is not the
        // list index itself.
        shadowOf(((AlertDialog) dialog("app.settings.TextSizeDialog")).getListView()).performItemClick(2);
        idle();
        assertEquals("3", settings.getTextSize());
        assertEquals("Large", font.sizeText.getText().toString());

        font.getView().findViewById(ViewIds.text_font_ll).performClick();
        shadowOf(((AlertDialog) dialog("app.settings.FontPickerDialog")).getListView()).performItemClick(1);
        idle();
        // Font item 1 is stored and shown as the asset's file name.
        assertEquals("DejaVuSerif.ttf", settings.getTextFont());
        assertEquals("DejaVuSerif.ttf", font.fontText.getText().toString());
    }

    // J17: the protection checkbox asks for a password, which chains to the question and the e-mail
    @Test
    public void protectionAsksPasswordQuestionAndEmail() {
        PasswordFragment password = page(3);
        // Ticking the box starts a chain of dialogs: password, then security question, then
        // e-mail.
        password.passwordCheckBox.setChecked(true);
        Dialog pwd = dialog("app.settings.PasswordDialogFragment");
        ((EditText) pwd.findViewById(ViewIds.new_password1)).setText("1234");
        ((EditText) pwd.findViewById(ViewIds.new_password2)).setText("1234");
        pwd.findViewById(ViewIds.password_ok).performClick();
        // stored as the SHA-1 hex, leading zero bytes kept
        assertEquals("71ceddff7fc4286cdf212bf7ab9999159637f2c2", settings.getPassword());
        // The password alone is stored, but protection stays off until the question is answered.
        assertFalse(settings.isPasswordEnabled());

        Dialog question = dialog("app.settings.SecurityQuestionDialogFragment");
        ((Spinner) question.findViewById(ViewIds.question_spinner)).setSelection(1);
        // Idles after the selection so that work the spinner posts has run before the answer is
        // typed.
        idle();
        ((EditText) question.findViewById(ViewIds.question_answer)).setText("Rex");
        question.findViewById(ViewIds.question_ok).performClick();
        assertEquals(activity.getResources().getStringArray(R.array.questions_strings)[1], settings.getQuestion());
        // The answer is stored as a 40-digit hex hash, not as the typed text.
        assertEquals("6e6c26f0ffbf2a2da2c45d548bcec0b96ddd4d38", settings.getAnswer());
        assertTrue(settings.isPasswordEnabled());

        Dialog email = dialog("app.settings.EmailDialogFragment");
        ((EditText) email.findViewById(ViewIds.email_address)).setText("me@example.com");
        email.findViewById(ViewIds.email_ok).performClick();
        idle();
        assertEquals("me@example.com", settings.getEmail());
        // one e-mail dialog in the chain, none left once its OK is pressed
        assertNull(wizard.getChildFragmentManager().findFragmentByTag("app.settings.EmailDialogFragment"));
        assertTrue(password.passwordCheckBox.isChecked());
        // Once a password exists, the page's text switches to the modify-password label.
        assertEquals(activity.getString(R.string.modify_password), password.passwordText.getText().toString());
    }

    // J17: with password and question set, ticking protection asks for the e-mail, which is optional
    @Test
    public void protectionWithoutEmailAsksForIt() {
        // With a password and a question already stored, ticking the box goes straight to the
        // e-mail dialog. Cancelling it still leaves protection on and the auth layout visible.
        settings.setPassword(AppUtils.sha1Hex("1234"));
        settings.editor.putString("settings_key_question", "Pet").putString("settings_key_answer", AppUtils.sha1Hex("rex")).commit();
        PasswordFragment password = page(3);
        password.passwordCheckBox.setChecked(true);
        dialog("app.settings.EmailDialogFragment").findViewById(ViewIds.email_cancel).performClick();
        idle();
        assertTrue(settings.isPasswordEnabled());
        assertTrue(password.passwordCheckBox.isChecked());
        assertEquals(View.VISIBLE, password.authLayout.getVisibility());
    }

    // J17: changing a password needs the old one; short or mismatched new ones are refused
    @Test
    public void passwordChangeRules() {
        // An existing password makes the dialog open with its old-password field in use.
        settings.setPassword(AppUtils.sha1Hex("1234"));
        PasswordFragment password = page(3);
        password.getView().findViewById(ViewIds.setup_password_ll).performClick();
        Dialog pwd = dialog("app.settings.PasswordDialogFragment");
        EditText old = pwd.findViewById(ViewIds.old_password);
        EditText new1 = pwd.findViewById(ViewIds.new_password1);
        EditText new2 = pwd.findViewById(ViewIds.new_password2);
        View ok = pwd.findViewById(ViewIds.password_ok);

        // The new-password fields stay disabled until the old password matches the stored one.
        old.setText("4321");
        assertFalse(new1.isEnabled());
        old.setText("1234");
        assertTrue(new1.isEnabled());
        // Three characters are refused even when both fields match. Five characters are accepted
        // only once both fields agree.
        new1.setText("abc");
        new2.setText("abc");
        assertFalse(ok.isEnabled());
        new1.setText("abcde");
        assertFalse(ok.isEnabled());
        new2.setText("abcde");
        assertTrue(ok.isEnabled());
    }
}
