/*
 * Holds the BackupFragment whose text views AccountTask fills with account details.
 */
package app.diary.util;

public class FragmentAccountCallback implements AccountTask.AccountCallback {

    public final BackupFragment fragment;

    public FragmentAccountCallback(BackupFragment fragment) {
        this.fragment = fragment;
    }

}
