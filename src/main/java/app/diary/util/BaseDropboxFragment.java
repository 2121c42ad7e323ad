package app.diary.util;

import androidx.fragment.app.Fragment;

import app.resources.AppSettings;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import android.content.SharedPreferences;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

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
						new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClientBuilder().addInterceptor(serverSetting(AppSettings.getInstance(getContext()).prefs)).build())).build();
			DiaryUtils.dropboxClient = new DbxClientV2(requestConfig, token);
		}

		// Retrieve a user's information in a new thread
		new AccountTask(DiaryUtils.getClient(), new FragmentAccountCallback((BackupFragment) this)).execute();

	}

	/**
	 * Sends each Dropbox call to the server stored in the setting "dropbox_server_" + Dropbox host
	 * (e.g. "dropbox_server_api.dropboxapi.com" = "http://127.0.0.1:8080"); without it, to that Dropbox host.
	 */
	public static Interceptor serverSetting(final SharedPreferences prefs) {
		return chain -> {
			HttpUrl url = chain.request().url();
			HttpUrl server = HttpUrl.parse(prefs.getString("dropbox_server_" + url.host(), url.scheme() + "://" + url.host()));
			return chain.proceed(chain.request().newBuilder()
					.url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
		};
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
