/*
 * Hosts AboutFragment under the theme named in preferences and answers its password and date-range
 * callbacks. Lifecycle steps feed shared singletons: pause and stop times go to AppState, which
 * onPostResume then passes with the settings to AppUtils.checkLock, and start and stop are
 * reported to EasyTracker. Password and answer checks compare SHA-1 digests before picking a
 * dialog.
 */
package com.talnonix.commondiary.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import app.resources.AppSettings;
import com.talnonix.commondiary.AppState;
import app.settings.PasswordDialogFragment;
import com.talnonix.commondiary.PasswordCallback;
import app.settings.SecurityQuestionDialogFragment;
import com.talnonix.commondiary.DateRangeListener;
import app.resources.StringIds;
import com.talnonix.commondiary.utils.AppUtils;
import com.google.analytics.tracking.android.EasyTracker;

import app.settings.AboutFragment;

import java.util.Calendar;

public class AboutActivity extends FragmentActivity implements PasswordCallback, DateRangeListener {

	/**
	 * Shared AppSettings instance set in onCreate; the callbacks below read it, so they rely on
	 * onCreate having run first.
	 */
	private AppSettings settings;
	/**
	 * Set by the first BACK while a password or question dialog shows; a second such BACK while it
	 * is true finishes the activity.
	 */
	boolean backPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupActivity(this);
		settings = AppSettings.getInstance(getApplicationContext());
		// Dynamically create a theme-lookup to get the resource id.
		int themeId = getResources().getIdentifier("AppTheme" + settings.prefs.getString("settings_key_theme", settings.defaultTheme),
												"style", getApplicationContext().getPackageName());
		// The style name is "AppTheme" plus the stored theme value, e.g. "Dark" gives
		// AppThemeDark; the theme is set before AboutFragment is added so its views are inflated
		// with it.
		setTheme(themeId);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
				new AboutFragment()).commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Log the time we are pausing and our running activity.
		AppState.getInstance().setPausedActivity(
				this.getClass().getSimpleName(), System.currentTimeMillis());
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		AppUtils.checkLock(this, settings, AppState.getInstance());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		AppState.getInstance().setStopTime(Calendar.getInstance().getTimeInMillis());
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void disablePassword(String pw) {
		// Only SHA-1 hex digests are compared, so settings holds the digest and not the plain
		// password; a mismatch shows dialog 21 with the stored security question.
		final String passwordHash = AppUtils.sha1Hex(pw);
		if (!passwordHash.equals(settings.getPassword())) {
			AppUtils.showDialog(21, settings.getQuestion(),
					getSupportFragmentManager());
		} else {
			// Clear password and set flag indicating it is disabled.
			settings.setPassword("");
			settings.setPasswordEnabled(false);
			AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
		}
	}

	@Override
	public void showNotice() {
		AppUtils.showDialog(10, "N/A", getSupportFragmentManager());
	}
	
	@Override
	public void verifyAnswer(String answer) {
		final String answerHash = AppUtils.sha1Hex(answer);
		// A correct answer only shows dialog 0 and changes no setting, unlike a correct password
		// in disablePassword.
		if (!answerHash.equals(settings.getAnswer())) {
			AppUtils.showDialog(11, "N/A",
					getSupportFragmentManager());
		} else {
			AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
		}
	}
	
	@Override
	public void showRecoveryInfo() {
		AppUtils.showDialog(20, settings.getQuestion(),
				getSupportFragmentManager());
	}
	
	@Override
	public void onBackPressed() {
		// Add a check to see if a child dialog is showing, if not handle BACK.
		PasswordDialogFragment passwordDialog = (PasswordDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("password");
		SecurityQuestionDialogFragment questionDialog = (SecurityQuestionDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("question");
		// The double-press rule applies only while a "password" or "question" dialog is found and
		// it is resumed (showing). Otherwise BACK behaves normally.
		if (((passwordDialog != null) && passwordDialog.isResumed())
				|| ((questionDialog != null) && questionDialog.isResumed())) {
			// Making sure BACK was pressed twice to avoid accidental exit.
			if (backPressedOnce) {
				// Result code 999 with an empty Intent is set before finish so it reaches whatever
				// started this activity for a result.
				setResult(999, new Intent());
				finish();
				return;
			}
			backPressedOnce = true;
			AppUtils.showToast(this, getResources().getString(
					StringIds.double_back_exit));
			final Handler handler = new Handler();
			handler.postDelayed(new AboutExitResetTask(this), 2000);
		} else
			super.onBackPressed();
	}
}
