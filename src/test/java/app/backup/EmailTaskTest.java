package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.talnonix.commondiary.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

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

    final StringBuilder received = new StringBuilder();

    /** A one-message SMTP server on this machine: records the envelope and the data. */
    int serve() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = server.accept(); ServerSocket s = server) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = socket.getOutputStream();
                out.write("220 localhost\r\n".getBytes());
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (received) { received.append(line).append('\n'); }
                    String reply = "250 OK";
                    if (line.startsWith("DATA")) {
                        out.write("354 go\r\n".getBytes());
                        while (!(line = in.readLine()).equals(".")) {
                            synchronized (received) { received.append(line).append('\n'); }
                        }
                    } else if (line.startsWith("QUIT")) {
                        reply = "221 bye";
                    }
                    out.write((reply + "\r\n").getBytes());
                    if (line.startsWith("QUIT")) break;
                }
            } catch (Exception ignored) {
            }
        }).start();
        return server.getLocalPort();
    }

    @Before
    public void setUp() {
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
    }

    // J19: lock screen -> reset -> question 10 -> a new random password mailed over SMTP and stored
    @Test
    public void resetMailsNewPasswordAndStoresIt() throws Exception {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.editor.putBoolean("wizard_proposed", true)
                .putString("settings_key_question", "Pet").putString("settings_key_answer", AppUtils.sha1Hex("rex"))
                .putString("settings_key_email", "me@example.com")
                .putString("settings_key_smtp_host", "127.0.0.1")
                .putString("settings_key_smtp_port", String.valueOf(serve())).commit();
        settings.setPassword(AppUtils.sha1Hex("1234"));
        settings.setPasswordEnabled(true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PasswordLockDialogFragment lock = (PasswordLockDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PasswordLockDialogFragment.class.getCanonicalName());
        lock.cancelButton.performClick();
        lock.resetButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog question = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QuestionDialog.class.getCanonicalName())).getDialog();
        ((androidx.appcompat.app.AlertDialog) question).getButton(Dialog.BUTTON_POSITIVE).performClick();

        for (int i = 0; i < 100 && settings.getPassword().equals(AppUtils.sha1Hex("1234")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String mail;
        synchronized (received) { mail = received.toString(); }
        assertTrue(mail, mail.contains("RCPT TO:<me@example.com>"));
        assertTrue(mail, mail.contains(activity.newPassword));
        assertEquals(AppUtils.sha1Hex(activity.newPassword), settings.getPassword());
    }
}
