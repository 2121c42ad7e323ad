package com.talnonix.commondiary.settings;

import android.content.Context;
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

/**
 * Hosts SettingsFragment and answers the password and question callbacks. Each check compares the
 * hash of the input with the stored hash.
 */
public class SettingsActivity extends FragmentActivity implements PasswordCallback,
		DateRangeListener, ReminderListener, ToastListener, RestartListener {

	private AppSettings prefs;
	boolean backPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupActivity(this);
		prefs = AppSettings.getInstance(getApplicationContext());
		// Dynamically create a theme-lookup to get the resource id.
		int temp = getResources().getIdentifier("AppTheme" + prefs.prefs.getString("settings_key_theme", prefs.defaultTheme),
												"style", getApplicationContext().getPackageName());
		// The theme must be set after super.onCreate and before the fragment is added, or the
		// fragment inflates without it. For example, index 2 gives the style "AppTheme2".
		setTheme(temp);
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
		// Checked on every resume, against the paused activity and time stored in onPause.
		AppUtils.checkLock(this, prefs, AppState.getInstance());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		// Saved before super.onStop so the stop time is always written.
		AppState.getInstance().setStopTime(Calendar.getInstance().getTimeInMillis());
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void disablePassword(String pw) {
		// Only hashes are compared, never the plain text.
		final String pin = AppUtils.sha1Hex(pw);
		if (!pin.equals(prefs.getPassword())) {
			// A mismatch shows dialog 21 with the recovery info and changes no settings.
			AppUtils.showDialog(21, prefs.getQuestion(),
					getSupportFragmentManager());
		} else {
			// Clear password and set flag indicating it is disabled.
			prefs.setPassword("");
			// The empty password and the disabled flag are written together, so they always agree.
			prefs.setPasswordEnabled(false);
			AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
		}
	}

	@Override
	public void showNotice() {
		AppUtils.showDialog(10, "N/A", getSupportFragmentManager());
	}
	
	@Override
	public void verifyAnswer(String answer) {
		final String response = AppUtils.sha1Hex(answer);
		if (!response.equals(prefs.getAnswer())) {
			AppUtils.showDialog(11, "N/A",
					getSupportFragmentManager());
		} else {
			AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
		}
	}
	
	@Override
	public void showRecoveryInfo() {
		AppUtils.showDialog(20, prefs.getQuestion(),
				getSupportFragmentManager());
	}
	
	@Override
	public void onBackPressed() {
		// Add a check to see if a child dialog is showing, if not handle BACK.
		PasswordDialogFragment pwdialog = (PasswordDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("password");
		SecurityQuestionDialogFragment qadrdialog = (SecurityQuestionDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("question");
		// Double-press handling applies only while a "password" or "question" dialog exists and
		// it is resumed (showing). Otherwise BACK behaves normally.
		if (((pwdialog != null) && pwdialog.isResumed())
				|| ((qadrdialog != null) && qadrdialog.isResumed())) {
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
			final Handler mHandler = new Handler();
			// The task receives this activity after 2000 ms. backPressedOnce is package-visible
			// for the task.
			mHandler.postDelayed(new SettingsExitResetTask(this), 2000);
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
		AppUtils.scheduleReminder(this, on);
	}

	@Override
	public void showToast(int duration, int messageId) {
		Toast.makeText(this, messageId, duration).show();
	}

	@Override
	public void restartActivity() {
		recreate();
	}

	@Override
	public void onReminderDaysSaved() {
	}
}
