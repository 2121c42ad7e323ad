/*
 * Displays the image whose path arrives in the "imagePath" intent extra, decoded into a scaled
 * Bitmap by DiaryUtils. If no bitmap comes back, it shows a toast and finishes the activity. The
 * lifecycle hooks and password callbacks match CalendarActivity's: they record pause and stop
 * times in AppState, check the lock on resume, compare SHA-1 hex digests to choose a dialog, and
 * require a double back press to exit while a security dialog is resumed.
 */
package com.talnonix.commondiary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnonix.commondiary.giv.GestureImageView;
import com.talnonix.commondiary.utils.AppUtils;
import com.google.analytics.tracking.android.EasyTracker;

import app.diary.util.DiaryUtils;
import app.resources.AppSettings;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.PasswordDialogFragment;
import app.settings.SecurityQuestionDialogFragment;

import java.util.Calendar;

public class FullImageActivity extends FragmentActivity implements PasswordCallback, DateRangeListener {

    /**
     * Set by the first back press while a security dialog is resumed; FullImageExitResetTask is
     * posted 2000 ms later.
     */
    boolean        exitPending = false;
    private AppSettings   settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the content view is set before setupActivity runs, the opposite of
        // CalendarActivity's order.
        setContentView(LayoutIds.full_image);
        AppUtils.setupActivity(this);
        settings = AppSettings.getInstance(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an extras Bundle, because getExtras is dereferenced
        // without a check. A missing "imagePath" key gives null, which is passed straight to the
        // decoder.
        String photoClicked = extras.getString("imagePath");

        Bitmap reqBitmap = DiaryUtils.decodeScaledBitmap(photoClicked, 500, false);
        
        // Any null bitmap takes the else branch, so the screen never stays open without an image.
        if (reqBitmap != null) {
            ImageView imageView = (ImageView) findViewById(ViewIds.full_image_view);
            imageView.setImageBitmap(reqBitmap);
            LinearLayout.LayoutParams vglp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            
            GestureImageView giv = new GestureImageView(this);
            giv.setImageBitmap(reqBitmap);
            giv.setLayoutParams(vglp);
            // ImageClickListener receives this activity and handles taps on the displayed image.
            imageView.setOnClickListener(new ImageClickListener(this));
            
        } else {
            Log.e("FullImageActivity", "photoClicked is null");
            AppUtils.showToast(this, getResources().getString(StringIds.photo_not_exist));
            finish();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The simple class name and the current time go to AppState, as in CalendarActivity, for
        // the lock check on resume.
        AppState.getInstance().setPausedActivity(getClass().getSimpleName(), System.currentTimeMillis());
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
        // The stop time is stored before super.onStop runs.
        AppState.getInstance().setStopTime(Calendar.getInstance().getTimeInMillis());
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    
    @Override
    public void disablePassword(String password) {
        // A wrong password leads to dialog 21 with the stored question. A correct one clears the
        // stored password, disables protection and shows dialog 0.
        if (!AppUtils.sha1Hex(password).equals(settings.getPassword())) {
            AppUtils.showDialog(21, settings.getQuestion(), getSupportFragmentManager());
        } else {
            settings.setPassword("");
            settings.setPasswordEnabled(false);
            AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
        }
    }

    @Override
    public void showNotice() {
        AppUtils.showDialog(10, "N/A", getSupportFragmentManager());
    };

    @Override
    public void verifyAnswer(String answer) {
        // The hashed answer is checked against the stored one: dialog 11 on a mismatch, dialog 0
        // on a match.
        if (!AppUtils.sha1Hex(answer).equals(settings.getAnswer())) {
            AppUtils.showDialog(11, "N/A", getSupportFragmentManager());
        } else {
            AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
        }
    }

    @Override
    public void showRecoveryInfo() {
        AppUtils.showDialog(20, settings.getQuestion(), getSupportFragmentManager());;
    };
    
    @Override
    public void onBackPressed() {
        PasswordDialogFragment passwordDialog = (PasswordDialogFragment) getSupportFragmentManager().findFragmentByTag("password");
        SecurityQuestionDialogFragment questionDialog = (SecurityQuestionDialogFragment) getSupportFragmentManager().findFragmentByTag("question");
        if ((passwordDialog != null && passwordDialog.isResumed()) || (questionDialog != null && questionDialog.isResumed())) { // double back press to exit while a security
            // dialog is showing
            if (exitPending) {
                // Result code 999 with an empty Intent tells the caller that the user left through
                // a security dialog.
                setResult(999, new Intent());
                finish();
                return;
            }
            exitPending = true;
            AppUtils.showToast(this, getResources().getString(StringIds.double_back_exit));
            new Handler().postDelayed(new FullImageExitResetTask(this), 2000L);
        } else {
            super.onBackPressed();
        }
    };
    

}
