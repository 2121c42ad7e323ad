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

import app.settings.HelpFragment;

import java.util.Calendar;

/**
 * Hosts HelpFragment and answers the password and question callbacks. Every check hashes the typed
 * input and compares it with the stored value.
 */
public class HelpActivity extends FragmentActivity implements PasswordCallback, DateRangeListener {

	private AppSettings settings;
	boolean backPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupActivity(this);
		settings = AppSettings.getInstance(getApplicationContext());
		// Dynamically create a theme-lookup to get the resource id.
		int themeId = getResources().getIdentifier("AppTheme" + settings.prefs.getString("settings_key_theme", settings.defaultTheme),
												"style", getApplicationContext().getPackageName());
		// The theme is set after super.onCreate and before the fragment is attached, so the
		// fragment inflates with it. For example, index 2 selects "AppTheme2".
		setTheme(themeId);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HelpFragment())
				.commit();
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
		// Runs on every resume, using the pause activity and time that onPause recorded.
		AppUtils.checkLock(this, settings, AppState.getInstance());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		// The stop time is saved before the superclass call.
		AppState.getInstance().setStopTime(Calendar.getInstance().getTimeInMillis());
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void disablePassword(String pw) {
		// Only hashes are compared, never the plain input.
		final String passwordHash = AppUtils.sha1Hex(pw);
		if (!passwordHash.equals(settings.getPassword())) {
			// A wrong password shows dialog 21 with the recovery info, and the settings stay
			// unchanged.
			AppUtils.showDialog(21, settings.getQuestion(),
					getSupportFragmentManager());
		} else {
			// Clear password and set flag indicating it is disabled.
			settings.setPassword("");
			// Clearing the password and the enabled flag together keeps them consistent.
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
		// The double-press rule applies only while a "password" or "question" dialog exists and
		// it is resumed (showing). Otherwise the default BACK handling runs.
		if (((passwordDialog != null) && passwordDialog.isResumed())
				|| ((questionDialog != null) && questionDialog.isResumed())) {
			// Making sure BACK was pressed twice to avoid accidental exit.
			if (backPressedOnce) {
				// A second press while the flag is set returns result 999 and finishes.
				setResult(999, new Intent());
				finish();
				return;
			}
			backPressedOnce = true;
			AppUtils.showToast(this, getResources().getString(
					StringIds.double_back_exit));
			final Handler handler = new Handler();
			// The task gets this activity after 2000 ms. backPressedOnce is package-visible so the
			// task can reach it.
			handler.postDelayed(new HelpExitResetTask(this), 2000);
		} else
			super.onBackPressed();
	}
}
