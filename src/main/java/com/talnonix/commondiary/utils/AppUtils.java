package com.talnonix.commondiary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.talnonix.commondiary.AppState;

import app.dialogs.MessageDialog;
import app.resources.AppSettings;

/**
 * Helpers of the legacy screens; everything else they call comes from app.dialogs.AppUtils.
 */
public class AppUtils extends app.dialogs.AppUtils {

    /** Applies the language chosen in the settings ("default" keeps the system one). */
    public static void setupActivity(Activity activity) {
        // A copy is changed, and it reaches the resources only through updateConfiguration.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.locale = parseLocale(AppSettings.getInstance(activity.getApplicationContext()).getAppLanguage());
        // Takes effect for resources loaded after this call.
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /** The resource id a theme attribute points at. */
    public static int resolveThemeAttribute(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(attr, value, true);
        // resourceId is 0 when the attribute resolves to a plain value rather than a resource, or
        // does not resolve.
        return value.resourceId;
    }

    public static boolean areAdsEnabled(Context context) {
        return !AppState.getInstance().isAdsRemoved();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Answers a password or security-question check (mode 0 done, 10/11/20/21 notices) with a message. */
    public static void showDialog(int mode, String info, FragmentManager fragmentManager) {
        MessageDialog.newInstance(info).show(fragmentManager, "message");
    }

    /**
     * When a password is set and the app stayed stopped longer than the lock frequency, the screen
     * closes, so that the main screen's lock shows.
     */
    public static void checkLock(Activity activity, AppSettings settings, AppState state) {
        // Frequency and stop time are in milliseconds; stopTime 0 means no stop yet. Example:
        // frequency 60000 closes after 90000 ms stopped, not after 30000. A missing setting gives
        // 0, so any stop closes the screen.
        long frequency = Long.parseLong(settings.prefs.getString("settings_key_password_frequency", "0"));
        if (settings.isPasswordEnabled() && state.stopTime > 0
                && System.currentTimeMillis() - state.stopTime > frequency) {
            activity.finish();
        }
    }
}
