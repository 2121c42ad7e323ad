/*
 * Hosts SettingsFragment under the theme named in preferences and serves as its host for password,
 * date-range, reminder, toast and restart callbacks. Lifecycle steps feed shared singletons: pause
 * and stop times go to AppState, which onPostResume passes with the settings to
 * AppUtils.checkLock. Password and answer checks compare SHA-1 digests before picking a dialog,
 * and BACK over a password or question dialog must be pressed twice to leave.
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

import app.settings.SettingsFragment;
import app.settings.callbacks.RestartListener;
import app.settings.callbacks.ToastListener;
import app.settings.callbacks.ReminderListener;
import android.widget.Toast;

import java.util.Calendar;

public class SettingsActivity extends FragmentActivity implements PasswordCallback,
		DateRangeListener, ReminderListener, ToastListener, RestartListener {

	private AppSettings settings;
	/**
	 * Raised by the first BACK over a showing lock dialog; while true, the next such BACK finishes
	 * with result 999.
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
		// The style name is "AppTheme" plus the stored theme, e.g. "Dark" gives AppThemeDark; the
		// theme is set before SettingsFragment inflates its views.
		setTheme(themeId);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
				new SettingsFragment()).commit();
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
		final String passwordHash = AppUtils.sha1Hex(pw);
		// A wrong password shows dialog 21 with the stored security question; a right one clears
		// the stored password and turns the feature off before showing dialog 0.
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
		// The stored answer is compared as a SHA-1 hex digest; a match only shows dialog 0 and
		// leaves the password settings as they are.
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
		// Double-press handling applies only while a "password" or "question" dialog exists and
		// it is resumed (showing). Otherwise BACK behaves normally.
		if (((passwordDialog != null) && passwordDialog.isResumed())
				|| ((questionDialog != null) && questionDialog.isResumed())) {
			// Making sure BACK was pressed twice to avoid accidental exit.
			if (backPressedOnce) {
				setResult(999, new Intent());
				finish();
				return;
			}
			backPressedOnce = true;
			AppUtils.showToast(this, getResources().getString(
					StringIds.double_back_exit));
			final Handler handler = new Handler();
			// The posted task receives this activity and runs 2000 ms later on the looper of the
			// thread handling BACK.
			handler.postDelayed(new SettingsExitResetTask(this), 2000);
		} else
			super.onBackPressed();
	}

	// SettingsFragment's host callbacks: the reminder, its messages, and a restart after a change.
	@Override
	public void cancelReminder() {
		AppUtils.cancelReminder(this);
	}

	@Override
	public void setReminderEnabled(boolean on) {
		// Reminder work is delegated to AppUtils with this activity as context, passing the switch
		// state through unchanged.
		AppUtils.scheduleReminder(this, on);
	}

	@Override
	public void showToast(int duration, int messageId) {
		// messageId is a string resource id and duration goes to Toast as given, e.g.
		// Toast.LENGTH_SHORT.
		Toast.makeText(this, messageId, duration).show();
	}

	@Override
	public void restartActivity() {
		// recreate rebuilds the activity through onCreate, which reads the theme preference again,
		// so a theme change takes effect.
		recreate();
	}

	@Override
	public void onReminderDaysSaved() {
	}
}
