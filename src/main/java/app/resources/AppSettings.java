/*
 * Wraps the app's default SharedPreferences in typed getters and setters, and getInstance hands
 * out one shared instance. The constructor reads fallback theme, background and colour values from
 * resources once, and the getters return these when a key is unset. Every setter writes through
 * the one shared editor and commits at once. The filter dialog listeners also write the filter and
 * search keys directly through prefs.editor, so those key strings must match across the classes.
 */
package app.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppSettings {
    /**
     * Seven values returned by getNotifFrequency when the key has never been stored.
     */
    public static final Set<String> defaultNotifFrequencies = new HashSet<>(Arrays.asList("2", "3", "4", "5", "6", "7", "1"));
    /**
     * Fallback for getDateRange; FilterApplyListener treats this value as no date filter being
     * chosen.
     */
    public static final int defaultDateRange = ViewIds.date_none;

    /**
     * One store and one editor, reused by every setter here and by the filter listeners that write
     * through prefs.editor.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Fallbacks filled once by the constructor and returned by getters whose key is unset.
     */
    public final String defaultTheme;
    public final  String defaultBackground;
    public final int defaultFontColor;
    public final int defaultBackgroundColor;
    public final int defaultMainExportColor;

    /**
     * Set on the first getInstance call and kept afterwards.
     */
    public static AppSettings instance;

    public AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        // Resources are found by name at run time, so these names must exist in the app's
        // resources; otherwise getIdentifier gives 0 and the read fails.
        defaultTheme = context.getString(context.getResources().getIdentifier("default_theme", "string", context.getPackageName()));
        defaultBackground = context.getResources().getString(context.getResources().getIdentifier("default_background", "string", context.getPackageName()));
        defaultFontColor = ContextCompat.getColor(context, ColorRes.default_font_color);
        defaultBackgroundColor = ContextCompat.getColor(context, context.getResources().getIdentifier("default_background_color", "color", context.getPackageName()));
        defaultMainExportColor = ContextCompat.getColor(context, context.getResources().getIdentifier("default_main_export_color", "color", context.getPackageName()));
        ContextCompat.getColor(context, context.getResources().getIdentifier("default_header_export_color", "color", context.getPackageName()));
    }

    /**
     * Creates the instance lazily on the first call, and that call's context supplies the
     * preferences and resources; contexts passed later are ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }

        return instance;
    }

    public String getAppLanguage() {
        return prefs.getString("settings_key_language", "default");
    }

    /**
     * If the flag is set but the stored password is empty, the flag is first saved as false, so
     * later reads also see it switched off.
     */
    public boolean isPasswordEnabled() {
        // a password protection without a stored password is switched off
        if (prefs.getBoolean("settings_key_password_enabled", false) && getPassword().length() <= 0) {
            setPasswordEnabled(false);
        }

        return prefs.getBoolean("settings_key_password_enabled", false);
    }

    /**
     * commit writes synchronously, so the new flag is stored before this returns.
     */
    public void setPasswordEnabled(boolean passwordEnabled) {
        editor.putBoolean("settings_key_password_enabled", passwordEnabled);
        editor.commit();
    }

    public void setCustomLockBackground(String uri) {
        editor.putString("settings_key_custom_lock_background", uri);
        editor.commit();
    }

    public void setCustomDayBackground(String uri) {
        editor.putString("settings_key_custom_day_background", uri);
        editor.commit();
    }

    /**
     * The line count is stored as a string. A value that fails to parse, such as "abc", is
     * overwritten with "3" and 3 is returned.
     */
    public int getLvMaxLines() {
        try {
            return Integer.parseInt(prefs.getString("settings_key_lv_max_lines", "3"));
        } catch (NumberFormatException e) {
            editor.putString("settings_key_lv_max_lines", "3");
            editor.commit();
            return Integer.parseInt(prefs.getString("settings_key_lv_max_lines", "3"));
        }
    }

    public boolean isNoAdsPurchased() {
        return prefs.getBoolean("settings_key_no_ads_purchased", false);
    }

    /**
     * Each purchase setter stores its argument under its key and commits.
     */
    public void setNoAdsPurchased(boolean previousVersion) {
        editor.putBoolean("settings_key_no_ads_purchased", previousVersion);
        editor.commit();
    }

    public boolean isPackagePurchased() {
        return prefs.getBoolean("settings_key_package_purchased", false);
    }

    public void setPackagePurchased(boolean previousVersion) {
        editor.putBoolean("settings_key_package_purchased", previousVersion);
        editor.commit();
    }

    public boolean isChartsPurchased() {
        return prefs.getBoolean("settings_key_charts_purchased", false);
    }

    public void setChartsPurchased(boolean previousVersion) {
        editor.putBoolean("settings_key_charts_purchased", previousVersion);
        editor.commit();
    }

    public boolean isExportPurchased() {
        return prefs.getBoolean("settings_key_export_purchased", false);
    }

    public void setExportPurchased(boolean previousVersion) {
        editor.putBoolean("settings_key_export_purchased", previousVersion);
        editor.commit();
    }

    public boolean isCustomizationPurchased() {
        return prefs.getBoolean("settings_key_customization_purchased", false);
    }

    public void setCustomizationPurchased(boolean previousVersion) {
        editor.putBoolean("settings_key_customization_purchased", previousVersion);
        editor.commit();
    }

    public String getEmail() {
        return prefs.getString("settings_key_email", "");
    }

    /**
     * Returns an empty string when unset; isPasswordEnabled uses that to detect a missing
     * password.
     */
    public String getPassword() {
        return prefs.getString("settings_key_password", "");
    }

    public void setPassword(String password) {
        editor.putString("settings_key_password", password);
        editor.commit();
    }

    /**
     * Ratings, categories and emotions hold the joined selected ids written by
     * FilterApplyListener; an empty string means nothing is selected.
     */
    public String getRatings() {
        return prefs.getString("ratings", "");
    }

    public String getQuestion() {
        return prefs.getString("settings_key_question", "");
    }

    public String getAnswer() {
        return prefs.getString("settings_key_answer", "");
    }

    public String getTextFont() {
        return prefs.getString("settings_key_text_font", "android");
    }

    @SuppressWarnings("deprecation")
    public String getBackground() {
        return prefs.getString("settings_key_background", defaultBackground);
    }

    @SuppressWarnings("deprecation")
    public int getBackgroundColor() {
        // OR-ing with opaque black forces full alpha, so a stored 0x00112233 is returned as
        // 0xFF112233.
        return android.graphics.Color.BLACK | prefs.getInt("settings_key_background_color", defaultBackgroundColor);
    }

    @SuppressWarnings("deprecation")
    public String getTextSize() {
        return prefs.getString("settings_key_text_size", "2");
    }

    @SuppressWarnings("deprecation")
    public int getTextColor() {
        return prefs.getInt("settings_key_text_color", defaultFontColor);
    }

    /** Alpha level of card view. Supplied as integer between 0 and 255 */
    @SuppressWarnings("deprecation")
    public int getCardViewAlpha() {
        // Converts a stored 0–100 value to 0–255; the default 65 gives 0.65 × 255 = 165.75,
        // rounded to 166.
        return Math.round((prefs.getInt("settings_key_card_view_alpha", 65) / 100f) * 255);
    }

    public String getCustomDayBackground() {
        // Returns null rather than an empty string when no custom image was set.
        return prefs.getString("settings_key_custom_day_background", null);
    }

    public void setCustomListBackground(String customUri) {
        editor.putString("settings_key_custom_list_background", customUri);
        editor.commit();
    }

    public void setCustomMonthBackground(String customUri) {
        editor.putString("settings_key_custom_month_background", customUri);
        editor.commit();
    }

    public Set<String> getNotifFrequency() {
        return prefs.getStringSet("settings_key_notif_frequency", defaultNotifFrequencies);
    }

    public int getExportDiaryColor() {
        return prefs.getInt("key_export_diary_color", defaultMainExportColor);
    }

    /**
     * Uses the key that setDateRangeType and both filter listeners write.
     */
    public int getDateRange() {
        return prefs.getInt("date_range", defaultDateRange);
    }

    public void setFiltersSelected(boolean filtersSelected) {
        editor.putBoolean("filters_selected", filtersSelected);
        editor.commit();
    }

    public String getCategories() {
        return prefs.getString("categories", "");
    }

    public String getEmotions() {
        return prefs.getString("emotions", "");
    }

    /**
     * ClearFiltersListener writes these same defaults back, so a cleared range and one never set
     * read alike.
     */
    public String getStartDate() {
        return prefs.getString("startdate", "1950-01-01");
    }

    public String getEndDate() {
        return prefs.getString("enddate", "2099-12-31");
    }

    // Search filters of the legacy search screen, under the keys the search list reads.
    public String getSearchOrder() {
        return prefs.getString("search_order", "DESC");
    }

    public String getSearchText() {
        return prefs.getString("textsearch", "");
    }

    /**
     * Commits straight away, like the other setters.
     */
    public void setSearchText(String text) {
        editor.putString("textsearch", text);
        editor.commit();
    }

    /**
     * Stores the range type under the key getDateRange reads.
     */
    public void setDateRangeType(int dateRange) {
        editor.putInt("date_range", dateRange);
        editor.commit();
    }

    public void setStartDate(String date) {
        editor.putString("startdate", date);
        editor.commit();
    }

    public void setEndDate(String date) {
        editor.putString("enddate", date);
        editor.commit();
    }
}
