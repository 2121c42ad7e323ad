/*
 * Fetches the signed-in Dropbox account off the main thread and shows its email, display name and
 * account type in a BackupFragment. doInBackground stores a DbxException in the exception field
 * and returns null. onPostExecute then records that exception with Crashlytics instead of touching
 * the views; otherwise it reaches the fragment through a FragmentAccountCallback.
 */
package app.diary.util;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AccountTask extends AsyncTask<Void, Void, FullAccount> {

    public final DbxClientV2 client;
    public final AccountCallback callback;
    public Exception exception;

    public AccountTask(DbxClientV2 client, AccountCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public FullAccount doInBackground(Void... params) {
        try
        {
            return client.users().getCurrentAccount();
        } catch (DbxException e)
        {
            exception = e;
        }
        return null;
    }

    @Override
    public void onPostExecute(FullAccount account) {
        super.onPostExecute(account);

        // The callback must be a FragmentAccountCallback, because the cast is what gives access to
        // the fragment whose text views receive the account fields.
        if (exception != null)
        {
            FirebaseCrashlytics.getInstance().recordException(exception);
        } else
        {
            ((FragmentAccountCallback) callback).fragment.emailText.setText(account.getEmail());
            ((FragmentAccountCallback) callback).fragment.nameText
                    .setText(account.getName().getDisplayName());
            ((FragmentAccountCallback) callback).fragment.typeText
                    .setText(account.getAccountType().name());
        }
    }

    public interface AccountCallback {
    }

}
