package app.diary.util;

import androidx.fragment.app.Fragment;

import app.resources.AppSettings;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.talnonix.handydiary.R;

public abstract class BaseDropboxFragment extends Fragment{

	/** Built once, on the first client; kept beside DiaryUtils.dropboxClient. */
	public static DbxRequestConfig requestConfig;

	/**
	 * Initializes the Dropbox client if it wasn't already.
	 * 
	 * @param token
	 *            		access token
	 */
	public final void initClient(String token) {

		// The client is built once per process. If a client already exists, it is reused even when
		// a different token is passed in.
		if (DiaryUtils.dropboxClient == null)
		{ // Create OkHttp3 requestor
			if (requestConfig == null)
				requestConfig = DbxRequestConfig.newBuilder("diary/1.0").withHttpRequestor(
						new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient())).build();

			// The hosts come from the settings dropbox_api_host / dropbox_content_host (Dropbox's own by
			// default), so the client can be pointed at another server.
			DbxHost host = new DbxHost(getString(R.string.dropbox_api_host), getString(R.string.dropbox_content_host),
					DbxHost.DEFAULT.getWeb(), DbxHost.DEFAULT.getNotify());
			DiaryUtils.dropboxClient = new DbxClientV2(requestConfig, token, host);
		}

		// Retrieve a user's information in a new thread
		new AccountTask(DiaryUtils.getClient(), new FragmentAccountCallback((BackupFragment) this)).execute();

	}

	public boolean isLinked() {
		AppSettings settings = AppSettings.getInstance(getContext());
		// Linked means only that a token is stored. Its validity is not checked.
		return settings.prefs.getString("ACCESS_TOKEN", null) != null;
	}

	@Override
	public void onResume() {
		super.onResume();
		AppSettings settings = AppSettings.getInstance(getContext());
		String settingsToken = settings.prefs.getString("ACCESS_TOKEN", null);
		// A stored token wins. Otherwise a token left by a finished OAuth flow is saved and used.
		if (settingsToken == null)
		{ // Log in
			String token = Auth.getOAuth2Token();
			if (token != null)
			{
				settings.editor.putString("ACCESS_TOKEN", token);
				settings.editor.commit();
				initClient(token);
			}
		} else
		{
			initClient(settingsToken);
		}

		String uid = Auth.getUid();
		String storedUid = settings.prefs.getString("ACCESS_USER_ID", null);
		// The uid is written only when it differs, which avoids a needless commit on every resume.
		if (uid != null && !uid.equals(storedUid))
		{
			settings.editor.putString("ACCESS_USER_ID", uid);
			settings.editor.commit();
		}

	}

}
