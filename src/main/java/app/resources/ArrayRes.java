/*
 * Fixed integer ids for string-array resources, read through Resources.getStringArray, as
 * AppConfig does for emotions and ratings. Names ending in _strings and _values come in matching
 * pairs. The values rise by one from charts_array to week_days_values, with search_item_actions
 * the only one out of that run. As static final int constants, the values are copied into the code
 * that uses them at compile time, so a change here needs those users recompiled.
 */
package app.resources;

public final class ArrayRes {

    public static final int charts_array = 2130903043;
    public static final int default_categories = 2130903044;
    /**
     * Read by AppConfig into emotionNames, which buildAttributes receives together with the 16
     * emotion values and icons.
     */
    public static final int emotions = 2130903045;
    public static final int export_direction_strings = 2130903046;
    public static final int export_direction_values = 2130903047;
    public static final int features_array = 2130903048;
    public static final int language_strings = 2130903049;
    public static final int language_values = 2130903050;
    public static final int lv_max_lines_strings = 2130903051;
    public static final int lv_max_lines_values = 2130903052;
    public static final int password_frequencies_strings = 2130903053;
    public static final int password_frequencies_values = 2130903054;
    public static final int photo_number_strings = 2130903055;
    public static final int photo_number_values = 2130903056;
    public static final int photo_sizes_strings = 2130903057;
    public static final int photo_sizes_values = 2130903058;
    public static final int questions_strings = 2130903059;
    public static final int questions_values = 2130903060;
    /**
     * Read by AppConfig into ratingNames, alongside the five ratingLevels.
     */
    public static final int ratings = 2130903061;
    // Actions of a result row on the legacy search screen.
    public static final int search_item_actions = 2130903104;
    public static final int text_fonts_strings = 2130903062;
    public static final int text_fonts_values = 2130903063;
    public static final int text_sizes_strings = 2130903064;
    public static final int text_sizes_values = 2130903065;
    public static final int themes_values = 2130903066;
    public static final int thumb_sizes_strings = 2130903067;
    public static final int thumb_sizes_values = 2130903068;
    public static final int week_days_strings = 2130903069;
    public static final int week_days_values = 2130903070;

}
