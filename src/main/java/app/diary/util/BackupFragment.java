/*
 * Drives the Dropbox backup screen, showing login or account controls depending on whether an
 * access token is stored, and chains background tasks through their callbacks. Saving runs the
 * export, then onExportFinished zips the external files directory into diary_backup.zip in
 * backupDir, then onZipFinished uploads it, and onUploadFinished deletes the zip. Restoring goes
 * from a finished download to an unzip, then a database import, and on success relaunches the app.
 * At each step code 20 continues the chain; other codes show a message and re-enable the save and
 * restore buttons.
 */
package app.diary.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.AnalyticsApplication;
import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.callbacks.DownloadCallback;
import app.settings.callbacks.DatabaseExportCallback;
import app.settings.callbacks.ImportCallback;
import app.settings.callbacks.UploadCallback;
import app.settings.callbacks.ZipCreateListener;
import app.settings.callbacks.ZipExtractListener;
import app.backup.ExportDatabaseTask;
import app.backup.ImportDatabaseTask;
import app.backup.UnzipTask;
import app.backup.UploadBackupTask;
import app.backup.ZipTask;
import app.dialogs.AppUtils;

import com.talnonix.commondiary.MainActivity;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment which allows one to log in or out of Dropbox, as well as show the
 * name and email address of the current user.
 */
public class BackupFragment extends BaseDropboxFragment implements DatabaseExportCallback, ZipCreateListener, UploadCallback,
        DownloadCallback, ZipExtractListener, ImportCallback {

    /**
     * Set in onAttach and cleared in onDetach. While it is null, each getString call throws
     * NullPointerException, which the callbacks catch in order to show fixed English text instead.
     */
    public Context context;

    public AppSettings settings;

    public Button loginButton;
    public Button logoutButton;
    public Button saveButton;
    public Button restoreButton;
    public LinearLayout emailLayout;
    public LinearLayout nameLayout;
    public LinearLayout typeLayout;
    public TextView loginInfoText;
    public TextView emailText;
    public TextView nameText;
    public TextView typeText;
    public TextView progressText;

    /**
     * Taken from DiaryUtils in onCreate; while it is null, the save and restore buttons only show
     * external_storage_not_found.
     */
    public File backupDir;

    /**
     * Localized progress prefix read in onCreate; formatProgress appends the percentage to it.
     */
    public String progressFormat;

    @Override
    public void onImportFinished(int code) {

        // Codes other than 20 are failures. statusMessage turns copy codes into string ids; for
        // example, 12 becomes external_storage_full, and any other code is used as a string id
        // itself.
        if (code != 20)
        {
            try
            {
                progressText.setText(context.getString(statusMessage(code)));

            } catch (NullPointerException ex)
            {
                progressText.setText("An error occurred, please try again.");
            }
        } else
        {
            // Relaunch the app from its launch activity and end this process
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            ComponentName componentName = launchIntent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            context.startActivity(mainIntent);

            // Status 0 ends this process right after the restart intent is sent, so the relaunched
            // task starts in a fresh process.
            Runtime.getRuntime().exit(0);

            try
            {
                progressText.setText(context.getString(StringIds.dropbox_download_successful));
            } catch (NullPointerException ex)
            {
                progressText.setText("Download from Dropbox successful!");
            }
        }
        // The buttons were disabled when the chain started, and they come back when it ends here.
        saveButton.setEnabled(true);
        restoreButton.setEnabled(true);
    }

    @Override
    public void onExportFinished(int code) {
        if (code == 20)
        {
            // Zip everything in the external files dir except the backups folder
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return !name.equals("backups");
                }
            };
            File backup = new File(backupDir, "diary_backup.zip");
            Collection<File> files = DiaryUtils.listFilesRecursive(context.getExternalFilesDir(null), filter);
            File[] temp = new File[files.size()];
            // This fragment is passed as the ZipCreateListener. The external files path and the
            // filtered file list describe what goes into the backup zip.
            new ZipTask(this, context.getExternalFilesDir(null).getPath(),
                    files.toArray(temp), backup).execute();
        } else
        {
            try
            {
                progressText.setText(context.getString(statusMessage(code)));
            } catch (NullPointerException ex)
            {
                progressText.setText("An error occurred, please try again.");
            }

            saveButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }
    }

    @Override
    public void onUploadStarted() {
        // The upload starts at 0, shown as the prefix followed by "0 %".
        progressText.setText(formatProgress(0));

    }

    @Override
    public void onUnzipFinished(int code) {
        if (code == 20)
        {
            // On a successful unzip, the database named rateyourday is removed before the import
            // task starts.
            context.deleteDatabase("rateyourday");
            new ImportDatabaseTask((MainActivity) getActivity(), this).execute();

        } else
        {
            try
            {
                // Unlike onImportFinished, this passes the code straight to getString as a string
                // id, without going through statusMessage.
                progressText.setText(context.getString(code));
            } catch (NullPointerException ex)
            {
                progressText.setText("An error occurred, please try again.");
            }

            saveButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }

        // This runs after either branch, so the downloaded zip is removed on success and on
        // failure alike.
        File temp = new File(backupDir, "diary_backup.zip");
        temp.delete();
    }

    @Override
    public void onDownloadProgress(int progress) {
        // The progress value is not shown; -1 makes formatProgress return the bare prefix.
        progressText.setText(formatProgress(-1));

    }

    @Override
    public void onDownloadFinished(HashMap<Integer, String> map) {
        // Only the first entry is read, and its key is the result code; an empty map makes next()
        // throw NoSuchElementException.
        Map.Entry<Integer, String> pair = map.entrySet().iterator().next();
        // Key 20 means the download succeeded, so the zip is unzipped into the external files
        // directory. For key 26 the map value is shown as is, and any other key is used as a
        // string id.
        if (pair.getKey() == 20)
        {
            File backup = new File(backupDir, "diary_backup.zip");
            new UnzipTask(this, backup, context.getExternalFilesDir(null)).execute();
        } else if (pair.getKey() == 26)
        {
            progressText.setText(map.get(pair.getKey()));

            saveButton.setEnabled(true);
            restoreButton.setEnabled(true);
        } else
        {
            try
            {
                progressText.setText(context.getString(pair.getKey()));
            } catch (NullPointerException ex)
            {
                progressText.setText("An error occurred, please try again.");
            }

            saveButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }
    }

    @Override
    public void onUploadFinished(HashMap<Integer, String> map) {
        Map.Entry<Integer, String> pair = map.entrySet().iterator().next();
        // Same key rules as onDownloadFinished. In every case this ends the upload, so the buttons
        // come back and the local zip is deleted.
        if (pair.getKey() == 20)
        {
            try
            {
                progressText.setText(context.getString(StringIds.dropbox_upload_successful));
            } catch (NullPointerException ex)
            {
                progressText.setText("Upload to DropBox successful!");
            }

        } else if (pair.getKey() == 26)
        {
            progressText.setText(map.get(pair.getKey()));
        } else
        {
            try
            {
                progressText.setText(context.getString(pair.getKey()));
            } catch (NullPointerException ex)
            {
                progressText.setText("An error occurred, please try again.");
            }
        }
        saveButton.setEnabled(true);
        restoreButton.setEnabled(true);

        File file = new File(backupDir, "diary_backup.zip");
        file.delete();

    }

    @Override
    public void onUploadProgress(int progress) {
        // For example, progress 42 is shown as the prefix followed by "42 %".
        progressText.setText(formatProgress(progress));
    }

    @Override
    public void onExportStarted() {

        // Disabling both buttons keeps a second save or restore from starting while this chain
        // runs; failure branches and the end of an upload or import re-enable them.
        saveButton.setEnabled(false);
        restoreButton.setEnabled(false);
        try
        {
            progressText.setText(context.getString(StringIds.initialization));
        } catch (NullPointerException ex)
        {
            progressText.setText("Initialization...");
        }
    }

    @Override
    public void onDownloadStarted() {
        saveButton.setEnabled(false);
        restoreButton.setEnabled(false);
        progressText.setText(formatProgress(-1));
    }

    @Override
    public void onImportStarted() {
        try
        {
            progressText.setText(context.getString(StringIds.backup_restoration));
        } catch (NullPointerException ex)
        {
            progressText.setText("Backup restoration...");
        }
    }

    @Override
    public void onUnzipStarted() {
        try
        {
            progressText.setText(context.getString(StringIds.backup_preparation));
        } catch (NullPointerException ex)
        {
            progressText.setText("Backup preparation...");
        }
    }

    @Override
    public void onZipStarted() {
        try
        {
            progressText.setText(context.getString(StringIds.backup_creation));
        } catch (NullPointerException ex)
        {
            progressText.setText("Backup creation...");
        }
    }

    @Override
    public void onZipFinished(int code) {
        if (code == 20)
        {
            // The upload starts only when a token is stored and DiaryUtils holds a client.
            if (isLinked() && DiaryUtils.getClient() != null)
            {
                // File.separator gives "/diary_backup.zip" on Android, a file at the root of the
                // Dropbox app space.
                String remote = File.separator + "diary_backup.zip";
                new UploadBackupTask(this, DiaryUtils.getClient(), remote,
                        new File(backupDir, "diary_backup.zip")).execute();
            }
        } else
        {
            try
            {
                progressText.setText(context.getString(code));
            } catch (NullPointerException ex)
            {
                progressText.setText("An error occurred, please try again.");
            }

            saveButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }
    }

    /**
     * A negative value means the progress is unknown, so the prefix is returned alone. Otherwise
     * the number and a percent sign are appended; for example, prefix P with 42 gives "P42 %".
     */
    public final String formatProgress(int progress) {

        if (progress < 0)
        {
            return progressFormat;
        } else
        {
            return progressFormat + progress + " %";
        }
    }

    /**
     * The copy status codes (10, 11, 12, 21, 22) are not string ids; they map to their message.
     */
    public static int statusMessage(int code) {
        if (code == 10 || code == 22) return StringIds.external_storage_not_found;
        if (code == 12) return StringIds.external_storage_full;
        if (code == 11 || code == 21) return StringIds.error_occurred;
        // Any other code is returned unchanged, and callers pass it to getString as a string id.
        return code;
    }

    public final void updateViews() {
        // Linked means an access token is stored in the preferences. When linked, the logout
        // button, account rows and backup buttons are shown; otherwise only the login button and
        // its explanation are shown.
        if (isLinked())
        {
            loginButton.setVisibility(View.GONE);
            loginInfoText.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            restoreButton.setVisibility(View.VISIBLE);
        } else
        {
            loginButton.setVisibility(View.VISIBLE);
            loginInfoText.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            restoreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null)
        {
            // This only runs while attached to an activity. It sets the title and sends a BackupF
            // screen view to the app tracker, with advertising id collection on.
            getActivity().setTitle(StringIds.backup_restore);
            Tracker tracker = ((AnalyticsApplication) getActivity().getApplication()).getTracker(
                    AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);

            tracker.setScreenName("BackupF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate reads settings and strings from this context, which relies on onAttach running
        // before onCreate in the fragment lifecycle.
        this.context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Keeps this object across configuration changes, so tasks started from it keep calling
        // back into the same fragment.
        setRetainInstance(true);
        this.settings = AppSettings.getInstance(context);

        backupDir = DiaryUtils.getExternalDir(context, "backups");

        progressFormat = context.getString(StringIds.dropbox_transfer_progress);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by other screens, leaving this screen with no
        // options.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(LayoutRes.backup_fragment, container, false);

        loginButton = root.findViewById(ViewIds.dropbox_login);
        // Starts Dropbox OAuth with the app key; BaseDropboxFragment.onResume stores the returned
        // token when this screen resumes.
        loginButton.setOnClickListener(v -> Auth.startOAuth2Authentication(context, context.getString(StringIds.dropbox_app_key)));
        logoutButton = root.findViewById(ViewIds.dropbox_logout);
        logoutButton.setOnClickListener(v -> {
            // Removing the token, the last sign-in result and the client unlinks the account.
            // isLinked turns false, and updateViews hides the backup controls.
            settings.editor.putString("ACCESS_TOKEN", null);
            settings.editor.commit();
            AuthActivity.result = null;
            DiaryUtils.dropboxClient = null;

            updateViews();
        });

        loginInfoText = root.findViewById(ViewIds.dropbox_login_information);

        emailText = root.findViewById(ViewIds.dropbox_email);
        nameText = root.findViewById(ViewIds.dropbox_name);
        typeText = root.findViewById(ViewIds.dropbox_type);
        emailLayout = root.findViewById(ViewIds.dropbox_email_ll);
        nameLayout = root.findViewById(ViewIds.dropbox_name_ll);
        typeLayout = root.findViewById(ViewIds.dropbox_type_ll);
        progressText = root.findViewById(ViewIds.progression_tv);

        saveButton = root.findViewById(ViewIds.dropbox_save);
        saveButton.setOnClickListener(v -> {
            if (backupDir == null)
            {
                progressText.setText(context.getString(StringIds.external_storage_not_found));
            } else
            {
                // Starts the save chain, with this fragment serving as the export callback.
                new ExportDatabaseTask((MainActivity) getActivity(), this).execute();
            }
        });

        restoreButton = root.findViewById(ViewIds.dropbox_restore);
        restoreButton.setOnClickListener(v -> {
            if (backupDir == null)
            {
                progressText.setText(context.getString(StringIds.external_storage_not_found));
            } else
            {
                // Restore first asks for confirmation in a dialog created with id 6, because a
                // successful restore deletes the local database.
                AppUtils.showQuestionDialog(this.getParentFragmentManager(), 6,
                        context.getString(StringIds.confirmation_deletion),
                        context.getString(StringIds.dropbox_restore_overwrite));
            }
        });

        root.setBackgroundColor(AppSettings.getInstance(context).getBackgroundColor());
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after the base onResume, which may just have stored a token from sign-in, so
        // the views reflect the new login state.
        updateViews();
    }
}
