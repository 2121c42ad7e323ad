/*
 * Runs the password reset end to end against a GreenMail SMTP server on the loopback address. The
 * settings hold a hashed password, a security question with a hashed answer, and an e-mail
 * address; MainActivity then starts behind its lock dialog, and the reset is confirmed through the
 * question dialog. The new password is mailed and its SHA-1 hex stored by work off the main
 * thread, so the test polls until the stored hash changes. It then checks the single received mail
 * against activity.newPassword.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.talnonix.commondiary.MainActivity;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.AppUtils;
import app.dialogs.QuestionDialog;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.PasswordLockDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class EmailTaskTest {

    /** The provider's accounts are not ours: any sender and password are taken. */
    final GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
            .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

    /**
     * Each test gets a started mail server and fresh repository, settings and config singletons,
     * so values committed in the test are read anew rather than taken from an instance cached
     * earlier.
     */
    @Before
    public void setUp() {
        smtp.start();
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
    }

    /**
     * Stops the server after each test so its port is released.
     */
    @After
    public void stopSmtp() {
        smtp.stop();
    }

    // J19: lock screen -> reset -> question 10 -> a new random password mailed over SMTP and stored
    @Test
    public void resetMailsNewPasswordAndStoresIt() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Points the SMTP host and port at the running GreenMail server; with dynamicPort() the
        // port is only known after start(), which setUp has already called.
        settings.editor.putBoolean("wizard_proposed", true)
                .putString("settings_key_question", "Pet").putString("settings_key_answer", AppUtils.sha1Hex("rex"))
                .putString("settings_key_email", "me@example.com")
                .putString("settings_key_smtp_host", "127.0.0.1")
                .putString("settings_key_smtp_port", String.valueOf(smtp.getSmtp().getPort())).commit();
        settings.setPassword(AppUtils.sha1Hex("1234"));
        settings.setPasswordEnabled(true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PasswordLockDialogFragment lock = (PasswordLockDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PasswordLockDialogFragment.class.getCanonicalName());
        // The lock dialog's cancel and reset buttons are pressed in this order; idling the main
        // looper then commits the question dialog that the reset shows.
        lock.cancelButton.performClick();
        lock.resetButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog question = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QuestionDialog.class.getCanonicalName())).getDialog();
        ((androidx.appcompat.app.AlertDialog) question).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Waits at most 100 × 50 ms, about 5 s, for the stored hash to leave its old value. Each
        // turn idles the looper so that results posted back to the main thread are run.
        for (int i = 0; i < 100 && settings.getPassword().equals(AppUtils.sha1Hex("1234")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("me@example.com", mails[0].getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(mails[0]).contains(activity.newPassword));
        assertEquals(AppUtils.sha1Hex(activity.newPassword), settings.getPassword());
    }
}
