/*
 * Checks the password lock that MainActivity shows at start. setUp stores the SHA-1 hex of the
 * password "1234" and of the answer "rex", with the question "Pet", so the tests can type plain
 * text. lock idles the looper and then looks the dialog up by tag, returning null once it is
 * dismissed. enter types into the dialog's input and presses OK.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnonix.commondiary.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockDialogFragmentTest {

    /**
     * Kept so the forgot test can read the password state after the dialog clears it.
     */
    AppSettings settings;

    @Before
    public void setUp() {
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.editor.putBoolean("wizard_proposed", true).commit();
        // Only the hash is stored; the dialog is expected to hash what is typed before comparing.
        settings.setPassword(AppUtils.sha1Hex("1234"));
        settings.editor.putString("settings_key_question", "Pet").putString("settings_key_answer", AppUtils.sha1Hex("rex")).commit();
        settings.setPasswordEnabled(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PasswordLockDialogFragment lock(MainActivity activity) {
        // Idles first so a pending show or dismiss has taken effect before the lookup.
        idle();
        return (PasswordLockDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PasswordLockDialogFragment.class.getCanonicalName());
    }

    static void enter(PasswordLockDialogFragment lock, String text) {
        lock.passwordInput.setText(text);
        lock.okButton.performClick();
        idle();
    }

    // J18: at start the lock asks for the password; a wrong one is refused, the right one opens
    @Test
    public void rightPasswordOpensWrongRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PasswordLockDialogFragment lock = lock(activity);
        assertNotNull(lock);
        enter(lock, "4321");
        assertEquals(activity.getString(StringIds.password_wrong), ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the same dialog in place, so the later enter call reuses the
        // lock reference.
        assertNotNull(lock(activity));
        enter(lock, "1234");
        assertNull(lock(activity));
    }

    // J18: "forgot" asks the security question; the right answer clears the password
    @Test
    public void forgotAnswerClearsPassword() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PasswordLockDialogFragment lock = lock(activity);
        // Cancel switches the dialog to the security question; the label shows the question
        // followed by " ?".
        lock.cancelButton.performClick();
        assertEquals("Pet ?", lock.questionLabel.getText().toString());
        enter(lock, "dog");
        assertEquals(activity.getString(StringIds.answer_wrong), ShadowToast.getTextOfLatestToast());
        enter(lock, "rex");
        assertNull(lock(activity));
        assertEquals("", settings.getPassword());
        assertFalse(settings.isPasswordEnabled());
    }

    // J18: back within the lock delay no lock; with delay 0 the lock comes back
    @Test
    public void lockFrequency() throws InterruptedException {
        // The delay is stored in milliseconds as a string; 3600000 is one hour.
        settings.editor.putString("settings_key_password_frequency", "3600000").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        enter(lock(controller.get()), "1234");
        // Coming back at once is well within the hour, so no lock is expected.
        controller.pause().stop().start().resume();
        assertNull(lock(controller.get()));

        settings.editor.putString("settings_key_password_frequency", "0").commit();
        controller.pause().stop();
        // Makes sure some time passes between stop and start once the delay is zero.
        Thread.sleep(5);
        controller.start().resume();
        assertNotNull(lock(controller.get()));
    }
}
