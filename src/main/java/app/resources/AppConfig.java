/*
 * Holds app-wide display, date and emoticon data in one shared instance, plus static lookup
 * tables. getInstance builds the instance on the first call from a Context that must be an
 * Activity, reading the emotion and rating names and the screen size from it. Later calls return
 * that same instance, whatever Context they pass. Static blocks build the emoticon pattern map
 * from the parallel code and icon arrays, and fix the date range from the first day of 1950 to the
 * last day of 2099.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;

import app.dialogs.AppUtils;
import app.diary.util.DiaryUtils;

import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class AppConfig {

    public static AppConfig getInstance(Context context) {
        // Only the first caller's Context is used, and the constructor keeps no reference to it,
        // only values read from it.
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /**
     * Public and writable, so code that sets it to null makes the next getInstance build a fresh
     * instance.
     */
    public static AppConfig instance;
    public final String[] emotionNames;
    public final String[] ratingNames;
    public int screenWidth = 1280;
    public int screenHeight = 1280;
    /** Longest side, in pixels, that photos and backgrounds are scaled to. */
    public int maxImageSize = 1280;

    /**
     * Captured once when the instance is built, so todayText, daysSinceMin and getToday all keep
     * that day even after midnight passes.
     */
    public final Calendar calendar = Calendar.getInstance();
    public final String todayText = DiaryUtils.formatCalendar(calendar, "yyyy-MM-dd");
    /**
     * Counts whole days from minDate to today. Instance initialisers run in textual order, so
     * calendar must stay declared above this line for getToday to work here.
     */
    public final int daysSinceMin = Days.daysBetween(new DateTime(minDate), new DateTime(getToday())).getDays();

    /**
     * Seven fully opaque colours, since Color.rgb sets alpha to 255.
     */
    public final static int[] colors = {
            Color.rgb(255, 105, 97),
            Color.rgb(203, 153, 201),
            Color.rgb(119, 190, 119),
            Color.rgb(222, 165, 164),
            Color.rgb(255, 179, 71),
            Color.rgb(174, 198, 207),
            Color.rgb(244, 154, 194)
    };

    public final static String[] emoticonCodes = {
            ":-D", ":-)", ";-)", ":-(", ":-o",
            ":-P", ":-@", ":-S", ":-$", "B-)",
            ":'(", ":-*", ">:)", "0:)", ":-/",
            ":-|", ":-B", "<3-", "@-}", "X-(",
            ":-#", ":*)", "-:)", ":-O", "o_O",
            ":-!", "(puke)", "]:)", "(cold)", ";-(",
            ":-8", "|-(", "(kissed)", "(rofl)", "(party)",
            "(sick)", "|-)", "(war)", "(think)", "(n)",
            "(y)", "(yawn)"
    };

    public final static Integer[] emoticonIcons = {
            DrawableRes.emo0,
            DrawableRes.emo1,
            DrawableRes.emo2,
            DrawableRes.emo3,
            DrawableRes.emo4,
            DrawableRes.emo5,
            DrawableRes.emo6,
            DrawableRes.emo7,
            DrawableRes.emo8,
            DrawableRes.emo9,
            DrawableRes.emo10,
            DrawableRes.emo11,
            DrawableRes.emo12,
            DrawableRes.emo13,
            DrawableRes.emo14,
            DrawableRes.emo15,
            DrawableRes.emo16,
            DrawableRes.emo17,
            DrawableRes.emo18,
            DrawableRes.emo19,
            DrawableRes.emo20,
            DrawableRes.emo21,
            DrawableRes.emo22,
            DrawableRes.emo23,
            DrawableRes.emo24,
            DrawableRes.emo25,
            DrawableRes.emo26,
            DrawableRes.emo27,
            DrawableRes.emo28,
            DrawableRes.emo29,
            DrawableRes.emo30,
            DrawableRes.emo31,
            DrawableRes.emo32,
            DrawableRes.emo33,
            DrawableRes.emo34,
            DrawableRes.emo35,
            DrawableRes.emo36,
            DrawableRes.emo37,
            DrawableRes.emo38,
            DrawableRes.emo39,
            DrawableRes.emo40,
            DrawableRes.emo41
    };

    /**
     * Holds 0 to 41, one per emoticonIcons entry, so each value equals its own position.
     */
    public final static Integer[] emoticonIndexes = new Integer[]{
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23,
            24,
            25,
            26,
            27,
            28,
            29,
            30,
            31,
            32,
            33,
            34,
            35,
            36,
            37,
            38,
            39,
            40,
            41
    };

    public final static Map<Pattern, Integer> emoticonPatterns = new HashMap<>();

    static {
        // Code i maps to icon i, and both arrays have 42 entries. A code added without a matching
        // icon makes pos run past emoticonIcons and throws during class initialisation.
        // Pattern.quote makes characters such as ')', '*', '(' and '|' match literally. The keys
        // sit in a HashMap, so iterating them follows hashing rather than the order of
        // emoticonCodes.
        int pos = 0;
        for (String s : AppConfig.emoticonCodes) {
            Integer emo = AppConfig.emoticonIcons[ pos++ ];
            AppConfig.emoticonPatterns.put(Pattern.compile(Pattern.quote(s)), emo);
        }
    }

    /**
     * Parallel to emotionValues: 16 entries, with icon i paired with value i + 1.
     */
    public final static Integer[] emotionIcons = {
            DrawableRes.ic_smi1,
            DrawableRes.ic_smi2,
            DrawableRes.ic_smi3,
            DrawableRes.ic_smi4,
            DrawableRes.ic_smi5,
            DrawableRes.ic_smi6,
            DrawableRes.ic_smi7,
            DrawableRes.ic_smi8,
            DrawableRes.ic_smi9,
            DrawableRes.ic_smi10,
            DrawableRes.ic_smi11,
            DrawableRes.ic_smi12,
            DrawableRes.ic_smi13,
            DrawableRes.ic_smi14,
            DrawableRes.ic_smi15,
            DrawableRes.ic_smi16,
    };

    public final static Integer[] emotionValues = {
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
    };

    /**
     * Five levels, read alongside ratingNames from the ratings array.
     */
    public final static Integer[] ratingLevels = {
            1,
            2,
            3,
            4,
            5,
    };

    public final static Calendar minDate;
    public final static Calendar maxDate;
    public final static int rangeDays;

    static {
        minDate = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays as getInstance found it.
        // Since both dates keep the current time, daysBetween counts full days between them.
        minDate.set(Calendar.YEAR, 1950);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, 2099);
        maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
        maxDate.set(Calendar.DAY_OF_MONTH, 31);
        // The +1 counts both ends. The first day of 1950 to the last day of 2099 spans 150 years
        // of 365 days plus 37 leap days, less one, giving 54786 whole days, so rangeDays is 54787.
        rangeDays = Days.daysBetween(new DateTime(minDate), new DateTime(maxDate)).getDays() + 1;
    }

    public AppConfig(Context context) {
        emotionNames = context.getResources().getStringArray(ArrayRes.emotions);
        ratingNames = context.getResources().getStringArray(ArrayRes.ratings);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int[] screenInfo = AppUtils.getScreenSize(display);
        // Indexes 1 and 2 of getScreenSize's result become width and height. maxImageSize takes
        // the same value as screenHeight, replacing the 1280 defaults.
        screenWidth = screenInfo[1];
        screenHeight = screenInfo[2];
        maxImageSize = screenInfo[2];
    }

    public final Calendar getToday() {
        // Returns a copy so callers can add days or set fields without moving the shared calendar
        // that todayText and daysSinceMin came from.
        return (Calendar) this.calendar.clone();
    }

    public final ArrayList<Attribute> getEmotionAttributes() {
        // Pairs emotion values with icons by index through AppUtils.buildAttributes.
        return AppUtils.buildAttributes(emotionValues, emotionIcons, emotionNames);
    }

}
