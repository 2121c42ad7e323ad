/*
 * Runs the Dropbox backup screen against LocalDropboxServer, a server in the same process whose
 * URL replaces the API and content hosts through two settings keys. Before each test the sign-in
 * result is preset on AuthActivity, so opening the screen completes the link and shows the
 * account's e-mail; tests wait for that text before acting. Uploads are read back from the
 * server's file map. Restores are checked by counting rows of the rate table in the rateyourday
 * database file.
 */
package app.diary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.dropbox.core.android.AuthActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import localdropbox.LocalDropboxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J24: Dropbox link, save and restore against the local replacement of the Dropbox API. */
@RunWith(RobolectricTestRunner.class)
public class BackupFragmentTest extends MainActivityTestBase {

    LocalDropboxServer dropbox;

    @Before
    public void linkDropbox() throws Exception {
        dropbox = new LocalDropboxServer();
        // The account name mapped to token-1 is what the screen shows once linked, and it prefixes
        // the uploaded file's key in dropbox.files.
        dropbox.accounts.put("token-1", "me@diary.test");
        // Both Dropbox hosts are set to the local server's URL, so the client's API and content
        // requests go to it.
        AppSettings.getInstance(activity).editor.putString("dropbox_server_api.dropboxapi.com", dropbox.url())
                .putString("dropbox_server_content.dropboxapi.com", dropbox.url()).commit();
        // the sign-in service's answer, as Dropbox's AuthActivity leaves it
        AuthActivity.result = new Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, "token-1").putExtra(AuthActivity.EXTRA_UID, "7");
    }

    @After
    public void stop() {
        // Clears the preset sign-in answer so later tests do not inherit it. dropbox is checked
        // for null in case setup failed before creating it.
        AuthActivity.result = null;
        if (dropbox != null) dropbox.stop();
    }

    static long entries(File db) {
        // Opens the file read-only, counts the rows of table rate, and closes the handle even when
        // counting throws.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(sql, "rate");
        } finally {
            sql.close();
        }
    }

    @Test
    public void linkSaveAndRestore() throws Exception {
        long saved = DatabaseUtils.queryNumEntries(DiaryRepository.getInstance(activity).getReadableDatabase(), "rate");
        BackupFragment backup = open(ViewIds.drawer_backup, BackupFragment.class);
        await(() -> "me@diary.test".equals(backup.emailText.getText().toString()));
        // The stored token is the value passed as the access secret, not the oauth2: prefix passed
        // as the access token.
        assertEquals("token-1", AppSettings.getInstance(activity).prefs.getString("ACCESS_TOKEN", null));
        // 0 is View.VISIBLE, so the save button shows once the account is linked.
        assertEquals(0, backup.saveButton.getVisibility());

        backup.saveButton.performClick();
        String uploaded = activity.getString(StringIds.dropbox_upload_successful);
        await(() -> uploaded.equals(backup.progressText.getText().toString()));
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(dropbox.files.get("me@diary.test/diary_backup.zip")))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) names.add(e.getName());
        }
        assertTrue(names.toString(), names.contains("database/rateyourday"));
        // The local zip is gone once the upload has finished.
        assertFalse(new File(backup.backupDir, "diary_backup.zip").exists());

        // Empties the rate table so the restored count can only come from the uploaded backup.
        DiaryRepository.getInstance(activity).getWritableDatabase().delete("rate", null, null);
        SecurityManager system = System.getSecurityManager();
        // The restore ends by exiting the process. This security manager lets every other
        // permission through and turns the exit into a SecurityException. That exception surfaces
        // from idleMainLooper as a RuntimeException whose message carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            backup.restoreButton.performClick();
            assertEquals(6, question());
            activity.onQuestionConfirmed(6);
            // Idles at most 400 times with 20 ms pauses, about 8 s, and stops as soon as the exit
            // is caught.
            for (int i = 0; i < 400 && exit == null; i++) {
                try {
                    ShadowLooper.idleMainLooper();
                } catch (RuntimeException restart) {
                    exit = String.valueOf(restart.getMessage());
                }
                Thread.sleep(20);
            }
        } finally {
            // The previous manager is restored even when the restore fails, so later tests run
            // without this one.
            System.setSecurityManager(system);
        }
        assertTrue(exit, exit.contains("exit 0"));
        // Before exiting, the app starts an activity again, and the relaunch must target the same
        // component.
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertNotNull(relaunch);
        assertEquals(activity.getComponentName(), relaunch.getComponent());
        // The restored database holds as many rate rows as it did before the save.
        assertEquals(saved, entries(activity.getDatabasePath("rateyourday")));
    }

    @Test
    public void logoutLastsAfterLeavingTheScreen() throws Exception {
        // Logout must last across leaving and reopening the screen. The reopened fragment shows
        // the login button, hides the e-mail and finds no stored token.
        BackupFragment backup = open(ViewIds.drawer_backup, BackupFragment.class);
        await(() -> "me@diary.test".equals(backup.emailText.getText().toString()));
        backup.logoutButton.performClick();
        activity.onBackPressed();
        BackupFragment again = open(ViewIds.drawer_backup, BackupFragment.class);
        assertEquals(View.VISIBLE, again.loginButton.getVisibility());
        assertEquals(View.GONE, again.emailLayout.getVisibility());
        assertNull(AppSettings.getInstance(activity).prefs.getString("ACCESS_TOKEN", null));
    }

    @Test
    public void loginButtonStartsDropboxSignIn() {
        // With no preset answer the screen stays unlinked, and the login button starts Dropbox's
        // AuthActivity.
        AuthActivity.result = null;
        BackupFragment backup = open(ViewIds.drawer_backup, BackupFragment.class);
        backup.loginButton.performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreWithoutBackupKeepsTheDiary() throws Exception {
        BackupFragment backup = open(ViewIds.drawer_backup, BackupFragment.class);
        await(() -> "me@diary.test".equals(backup.emailText.getText().toString()));
        long before = entries(activity.getDatabasePath("rateyourday"));
        // Nothing was uploaded in this test, so confirming the restore reports that no backup
        // exists, re-enables the button and leaves the rows as they were.
        activity.onQuestionConfirmed(6);
        String none = activity.getString(StringIds.no_backup_to_restore);
        await(() -> none.equals(backup.progressText.getText().toString()));
        assertTrue(backup.restoreButton.isEnabled());
        assertEquals(before, entries(activity.getDatabasePath("rateyourday")));
    }

    @Test
    public void restoreEndingAfterTheScreenWasLeft() throws Exception {
        BackupFragment backup = open(ViewIds.drawer_backup, BackupFragment.class);
        await(() -> "me@diary.test".equals(backup.emailText.getText().toString()));
        activity.onQuestionConfirmed(6);
        // Leaves the screen while the restore runs; the fragment's views must still end with the
        // button re-enabled and the generic error text shown.
        activity.getSupportFragmentManager().popBackStackImmediate();
        await(() -> backup.restoreButton.isEnabled());
        assertEquals("An error occurred, please try again.", backup.progressText.getText().toString());
    }
}
