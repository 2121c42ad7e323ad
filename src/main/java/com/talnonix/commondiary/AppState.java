package com.talnonix.commondiary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.resources.AppConfig;
import app.resources.AppSettings;

/**
 * In-memory state shared by the legacy screens: which screen paused last and when, the last stop
 * time (read by the lock check on resume), and the value tables the filters are built from.
 */
public class AppState {

    /**
     * These are the same Calendar objects as in AppConfig, so changing one here changes them there
     * too.
     */
    public static final Calendar minDate = AppConfig.minDate;
    public static final Calendar maxDate = AppConfig.maxDate;
    /** Emotion ids and their icons, as the new screens pair them (AppConfig.getEmotionAttributes). */
    public static final Integer[] emotionValues = AppConfig.emotionValues;
    public static final Integer[] emotionIcons = AppConfig.emotionIcons;
    /**
     * The same array as AppConfig.ratingLevels, not a copy.
     */
    public static final Integer[] ratingValues = AppConfig.ratingLevels;
    /** Month name shown on the calendar's month button. */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());

    static AppState instance;

    public String pausedActivity;
    public long pauseTime;
    public long stopTime;
    public boolean searchPerformed;

    /**
     * Creation is lazy and unsynchronized. Call it only from the main thread so that just one
     * instance is made.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * The name and time are set in one call, so they always describe the same pause.
     */
    public void setPausedActivity(String activityName, long time) {
        pausedActivity = activityName;
        pauseTime = time;
    }

    public void setStopTime(long time) {
        stopTime = time;
    }

    /** A new Calendar set to now on every call. */
    public Calendar getCalendar() {
        return Calendar.getInstance();
    }

    /** Ads are removed once the no-ads item or the package was bought. */
    public boolean isAdsRemoved() {
        // AppSettings.instance is null until the settings are created. Until then, ads count as
        // not removed.
        AppSettings settings = AppSettings.instance;
        return settings != null && (settings.isNoAdsPurchased() || settings.isPackagePurchased());
    }

    public void setSearchPerformed(boolean searchPerformed) {
        this.searchPerformed = searchPerformed;
    }
}
