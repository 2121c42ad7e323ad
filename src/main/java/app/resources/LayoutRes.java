/*
 * Mirrors layout ids from R as constants, each holding the same int as the R.layout field of its
 * name, so any of them can go wherever a layout id is expected, such as setContentView or
 * LayoutInflater.inflate. Renaming or deleting a layout file stops the matching line here from
 * compiling, so the two must change together.
 */
package app.resources;

import com.talnonix.handydiary.R;

/**
 * Resource ids read from the generated R class.
 */
public final class LayoutRes {

    /**
     * Field order has no effect in Java; adding a layout needs only a new line naming its R.layout
     * field.
     */
    public static final int backgrounds_fragment = R.layout.backgrounds_fragment;
    public static final int backup_fragment = R.layout.backup_fragment;
    public static final int custom_background_dialog_fragment = R.layout.custom_background_dialog_fragment;
    public static final int custom_background_grid_item = R.layout.custom_background_grid_item;
    public static final int export_fragment = R.layout.export_fragment;
    public static final int feature_container = R.layout.feature_container;
    public static final int features_list_fragment = R.layout.features_list_fragment;
    public static final int features_manager_fragment = R.layout.features_manager_fragment;
    public static final int barchart_fragment = R.layout.barchart_fragment;
    public static final int calendar_fragment = R.layout.calendar_fragment;
    public static final int calendar_item = R.layout.calendar_item;
    public static final int charts_fragment = R.layout.charts_fragment;
    public static final int filter_list_child = R.layout.filter_list_child;
    public static final int filter_list_parent = R.layout.filter_list_parent;
    public static final int filters_dialog_fragment = R.layout.filters_dialog_fragment;
    public static final int main_activity = R.layout.main_activity;
    public static final int linechart_fragment = R.layout.linechart_fragment;
    public static final int piechart_fragment = R.layout.piechart_fragment;
    public static final int search_date_range_dialog_fragment = R.layout.search_date_range_dialog_fragment;
    public static final int search_fragment = R.layout.search_fragment;
    /**
     * Not the same layout as LayoutIds.search_item in the legacy package, which points at
     * R.layout.search_activity_item; the two constants share a name but hold different ids.
     */
    public static final int search_item = R.layout.search_item;
    public static final int attributes_fragment = R.layout.attributes_fragment;
    /**
     * Same id as LayoutIds.attributes_list_row, since both read R.layout.attributes_list_row, so
     * either constant inflates the same row.
     */
    public static final int attributes_list_row = R.layout.attributes_list_row;
    public static final int emoticons_grid_item = R.layout.emoticons_grid_item;
    public static final int emotions_grid_item = R.layout.emotions_grid_item;
    /**
     * Unrelated to LayoutIds.full_image, which the legacy full screen photo uses; the two point at
     * different R.layout fields.
     */
    public static final int photo_fragment = R.layout.photo_fragment;
    public static final int rate_new_fragment = R.layout.rate_new_fragment;
    public static final int rate_view_fragment = R.layout.rate_view_fragment;
    public static final int rate_view_fragment_item = R.layout.rate_view_fragment_item;
    public static final int about_fragment = R.layout.about_fragment;
    public static final int auth_email_dialog_fragment = R.layout.auth_email_dialog_fragment;
    public static final int auth_password_dialog_fragment = R.layout.auth_password_dialog_fragment;
    public static final int auth_question_dialog_fragment = R.layout.auth_question_dialog_fragment;
    public static final int background_item = R.layout.background_item;
    public static final int color_item = R.layout.color_item;
    public static final int faq_dialog_fragment = R.layout.faq_dialog_fragment;
    public static final int help_fragment = R.layout.help_fragment;
    public static final int lock_dialog_fragment = R.layout.lock_dialog_fragment;
    public static final int seekbar_dialog_fragment = R.layout.seekbar_dialog_fragment;
    public static final int settings_fragment = R.layout.settings_fragment;
    public static final int wizard_background_fragment = R.layout.wizard_background_fragment;
    public static final int wizard_container = R.layout.wizard_container;
    public static final int wizard_font_fragment = R.layout.wizard_font_fragment;
    public static final int wizard_password_fragment = R.layout.wizard_password_fragment;
    public static final int wizard_presentation_fragment = R.layout.wizard_presentation_fragment;
}
