/*
 * Holds a flat table of named int view identifiers as public compile-time constants, with no
 * methods, state or behavior of its own. Callers read a field by name and pass the number on, so
 * the class only supplies values and takes no part in any call path. Every field is static final
 * and set from a literal, so the Java compiler copies each number into every class that reads it,
 * which ties those callers to the values present when they were compiled. Within the large first
 * run of fields the values rise with the names' character order. A later, smaller run sits in a
 * higher range.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a default one, and an instance would carry no data because every member is static. Reading
 * ViewIds.action_bar yields 2131296310 without creating any object, and since the value is
 * inlined, a changed number here reaches callers only after they are recompiled too.
 */
public final class ViewIds {

    /**
     * Each value is a positive int below Integer.MAX_VALUE (2147483647), so it fits the field type
     * with no sign or overflow concern; 2131296310 here is about 16 million below that limit. As a
     * constant variable, the field can serve as a case label in a switch over ints, and two labels
     * with equal values in one switch fail to compile.
     */
    public static final int action_bar = 2131296310;
    public static final int action_bar_activity_content = 2131296311;
    public static final int action_bar_container = 2131296312;
    public static final int action_bar_root = 2131296313;
    public static final int action_bar_spinner = 2131296314;
    public static final int action_bar_subtitle = 2131296315;
    public static final int action_bar_title = 2131296316;
    /**
     * Values in this block leave gaps that fields declared far away fill. 2131296317, between
     * action_bar_title and action_context_bar, belongs to action_container further down, and
     * 2131296319 and 2131296320 belong to action_divider and action_image. Before giving a new
     * field a number, search the whole class for that value, not just the neighbouring lines.
     */
    public static final int action_context_bar = 2131296318;
    public static final int action_menu_divider = 2131296321;
    public static final int action_menu_presenter = 2131296322;
    public static final int action_mode_bar = 2131296323;
    public static final int action_mode_bar_stub = 2131296324;
    public static final int action_mode_close_button = 2131296325;
    public static final int activity_chooser_view_content = 2131296328;
    public static final int alertTitle = 2131296335;
    public static final int async = 2131296338;
    public static final int blocking = 2131296366;
    public static final int buttonPanel = 2131296373;
    public static final int checkbox = 2131296385;
    public static final int chip = 2131296387;
    public static final int chip_group = 2131296391;
    public static final int chronometer = 2131296392;
    public static final int clear_text = 2131296393;
    public static final int color_indicator = 2131296397;
    public static final int confirm_button = 2131296398;
    /**
     * A name that extends another comes right after it, because a shorter prefix sorts first. So
     * container is 2131296400, container_vs (declared much lower) is 2131296401, and content
     * follows at 2131296402.
     */
    public static final int container = 2131296400;
    public static final int content = 2131296402;
    public static final int contentPanel = 2131296403;
    public static final int coordinator = 2131296404;
    public static final int cut = 2131296411;
    public static final int dark = 2131296413;
    public static final int decor_content_parent = 2131296434;
    public static final int default_activity_button = 2131296435;
    public static final int design_bottom_sheet = 2131296438;
    public static final int design_menu_item_action_area = 2131296439;
    public static final int design_menu_item_action_area_stub = 2131296440;
    public static final int design_menu_item_text = 2131296441;
    public static final int design_navigation_view = 2131296442;
    /**
     * dropdown_menu at 2131296475 comes right after the dropbox_ fields declared lower down, which
     * end at 2131296474, since b sorts before d. The value that follows a field here often belongs
     * to a field in another block.
     */
    public static final int dropdown_menu = 2131296475;
    public static final int edit_query = 2131296477;
    public static final int end_padder = 2131296490;
    public static final int expand_activities_button = 2131296519;
    public static final int expanded_menu = 2131296520;
    public static final int fade = 2131296522;
    public static final int fake_bottom_bar_pie_chart = 2131296524;
    public static final int fill = 2131296537;
    public static final int group_divider = 2131296561;
    public static final int home = 2131296564;
    public static final int horizontal = 2131296566;
    public static final int icon = 2131296569;
    public static final int icon_frame = 2131296570;
    public static final int icon_group = 2131296571;
    public static final int icon_only = 2131296572;
    public static final int image_preview = 2131296576;
    public static final int item_touch_helper_previous_elevation = 2131296586;
    public static final int labeled = 2131296587;
    public static final int list_item = 2131296595;
    public static final int main_container = 2131296605;
    public static final int main_master_layout = 2131296607;
    public static final int masked = 2131296608;
    public static final int media_actions = 2131296610;
    public static final int menu_main_icon = 2131296614;
    public static final int menu_main_row = 2131296615;
    public static final int menu_main_text = 2131296616;
    public static final int month_grid = 2131296625;
    public static final int month_navigation_bar = 2131296626;
    public static final int month_navigation_fragment_toggle = 2131296627;
    public static final int month_navigation_previous = 2131296629;
    public static final int month_title = 2131296630;
    /**
     * The mtrl_ fields use twenty consecutive values, 2131296631 through 2131296650, one per line
     * in declaration order, so no unused number lies between them.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296631;
    public static final int mtrl_calendar_days_of_week = 2131296632;
    public static final int mtrl_calendar_frame = 2131296633;
    public static final int mtrl_calendar_main_pane = 2131296634;
    public static final int mtrl_calendar_months = 2131296635;
    public static final int mtrl_calendar_selection_frame = 2131296636;
    public static final int mtrl_calendar_text_input_frame = 2131296637;
    public static final int mtrl_calendar_year_selector_frame = 2131296638;
    public static final int mtrl_card_checked_layer_id = 2131296639;
    public static final int mtrl_child_content_container = 2131296640;
    public static final int mtrl_internal_children_alpha_tag = 2131296641;
    public static final int mtrl_picker_fullscreen = 2131296642;
    public static final int mtrl_picker_header = 2131296643;
    public static final int mtrl_picker_header_selection_text = 2131296644;
    public static final int mtrl_picker_header_title_and_selection = 2131296645;
    public static final int mtrl_picker_header_toggle = 2131296646;
    public static final int mtrl_picker_text_input_date = 2131296647;
    public static final int mtrl_picker_text_input_range_end = 2131296648;
    public static final int mtrl_picker_text_input_range_start = 2131296649;
    public static final int mtrl_picker_title_text = 2131296650;
    /**
     * multiply continues at 2131296651, directly after the last mtrl_ value 2131296650, because
     * the second letter u sorts after t.
     */
    public static final int multiply = 2131296651;
    public static final int navigation_header_container = 2131296652;
    /**
     * The digit 2 has a lower character code (50) than the underscore (95). So new_background2_tv
     * at 2131296655 precedes new_background_ll and new_background_tv at 2131296656 and 2131296657.
     * Likewise new_entry2_tv at 2131296658 precedes new_entry_fab, new_entry_iv and new_entry_tv
     * at 2131296659 to 2131296661.
     */
    public static final int new_background2_tv = 2131296655;
    public static final int new_background_tv = 2131296657;
    public static final int new_entry2_tv = 2131296658;
    public static final int new_entry_tv = 2131296661;
    public static final int none = 2131296666;
    public static final int normal = 2131296667;
    public static final int notification_background = 2131296668;
    public static final int notification_main_column = 2131296669;
    public static final int notification_main_column_container = 2131296670;
    /**
     * off and on are separate constants with the unrelated values 2131296671 and 2131296675. Code
     * that checks for one must compare against that field itself and cannot treat the other as its
     * opposite or derive it by arithmetic.
     */
    public static final int off = 2131296671;
    public static final int on = 2131296675;
    public static final int parentPanel = 2131296679;
    public static final int password_toggle = 2131296684;
    public static final int pin = 2131296692;
    public static final int presentation_fragment_ll = 2131296694;
    public static final int progress_horizontal = 2131296697;
    public static final int question_info = 2131296703;
    public static final int radio = 2131296706;
    public static final int recycler_view = 2131296708;
    public static final int right_icon = 2131296711;
    public static final int rounded = 2131296713;
    public static final int row_index_key = 2131296714;
    public static final int save_non_transition_alpha = 2131296716;
    public static final int save_overlay_view = 2131296717;
    /**
     * Mixed-case names are ordered by character code, not by dictionary order. Upper-case V (86)
     * sorts before lower-case a (97), which sorts before lower-case v (118). So scrollView is
     * 2131296723, scrollable 2131296724 and scrollview 2131296725. scrollView and scrollview are
     * distinct Java identifiers because identifiers are case-sensitive, and mixing them up
     * silently selects the other id.
     */
    public static final int scrollIndicatorDown = 2131296721;
    public static final int scrollIndicatorUp = 2131296722;
    public static final int scrollView = 2131296723;
    public static final int scrollable = 2131296724;
    public static final int scrollview = 2131296725;
    public static final int search_badge = 2131296727;
    public static final int search_bar = 2131296728;
    public static final int search_button = 2131296729;
    public static final int search_edit_frame = 2131296731;
    public static final int search_mag_icon = 2131296744;
    public static final int search_plate = 2131296745;
    public static final int search_rl = 2131296746;
    public static final int search_src_text = 2131296748;
    public static final int search_voice_btn = 2131296749;
    /**
     * Declaration order here does not match value order: selected is 2131296759 and
     * select_dialog_listview is 2131296758. The values still follow the names, since select_ has
     * an underscore (95) where selected has an e (101). The seekbar_ fields fill 2131296754 to
     * 2131296757 just below them. Do not rely on field position to infer a value.
     */
    public static final int selected = 2131296759;
    public static final int select_dialog_listview = 2131296758;
    public static final int seekbar = 2131296754;
    public static final int seekbar_value = 2131296757;
    public static final int shortcut = 2131296770;
    public static final int slide = 2131296778;
    public static final int spacer = 2131296784;
    public static final int spinners = 2131296787;
    public static final int split_action_bar = 2131296788;
    /**
     * src_atop, src_in and src_over take 2131296789 to 2131296791 in the same order as their names
     * (a, i, o). They are independent constants, so reordering or removing one does not change the
     * others.
     */
    public static final int src_atop = 2131296789;
    public static final int src_in = 2131296790;
    public static final int src_over = 2131296791;
    public static final int standard = 2131296792;
    public static final int status_bar_latest_event_content = 2131296794;
    public static final int stretch = 2131296795;
    public static final int submenuarrow = 2131296796;
    public static final int submit_area = 2131296797;
    public static final int switchWidget = 2131296798;
    public static final int tabMode = 2131296799;
    /**
     * tag_transition_group at 2131296805 sits between tag_ fields declared further down.
     * tag_screen_reader_focusable ends at 2131296804, and tag_unhandled_key_event_manager starts
     * at 2131296806.
     */
    public static final int tag_transition_group = 2131296805;
    public static final int test_checkbox_android_button_tint = 2131296808;
    public static final int test_checkbox_app_button_tint = 2131296809;
    /**
     * text is 2131296810 and text2 is 2131296812. No field in this class holds 2131296811, so the
     * two are not adjacent and one cannot be computed from the other by adding one.
     */
    public static final int text = 2131296810;
    public static final int text2 = 2131296812;
    public static final int textSpacerNoButtons = 2131296814;
    public static final int textSpacerNoTitle = 2131296815;
    /**
     * text_input_end_icon and text_input_start_icon (2131296821, 2131296822) come before
     * text_size_ll (2131296823) because i sorts before s. The textinput_ fields follow from
     * 2131296825, because the underscore after text (95) sorts below the letter i (105).
     */
    public static final int text_input_end_icon = 2131296821;
    public static final int text_input_start_icon = 2131296822;
    public static final int textinput_counter = 2131296825;
    public static final int textinput_error = 2131296826;
    public static final int textinput_helper_text = 2131296827;
    public static final int textinput_placeholder = 2131296828;
    public static final int textinput_prefix_text = 2131296829;
    public static final int textinput_suffix_text = 2131296830;
    public static final int theme_item_title = 2131296833;
    public static final int theme_ll = 2131296834;
    public static final int time = 2131296837;
    public static final int title = 2131296838;
    public static final int titleDividerNoCustom = 2131296839;
    public static final int title_template = 2131296840;
    public static final int top = 2131296841;
    public static final int topPanel = 2131296842;
    public static final int touch_outside = 2131296843;
    public static final int transition_current_scene = 2131296844;
    public static final int transition_layout_save = 2131296845;
    public static final int transition_position = 2131296846;
    public static final int transition_scene_layoutid_cache = 2131296847;
    public static final int transition_transform = 2131296848;
    /**
     * unchecked, uniform and unlabeled (the last declared lower in the class) hold the consecutive
     * values 2131296849, 2131296850 and 2131296851, following the order of their names.
     */
    public static final int unchecked = 2131296849;
    public static final int uniform = 2131296850;
    public static final int up = 2131296852;
    public static final int wide = 2131296860;
    public static final int wizard_container_scrollview = 2131296864;
    public static final int wizard_navigation_ll = 2131296866;
    public static final int wrap_content = 2131296870;
    public static final int zero_corner_chip = 2131296871;
    /**
     * The numbered accessibility_custom_action_ fields are ordered by the string form of their
     * suffix, not its numeric value. After _0 at 2131296270 and _1 at 2131296271 come _10 to _19
     * (2131296272 to 2131296281), then _2 at 2131296282. An id for suffix N cannot be computed as
     * the _0 value plus N and must be read from its own field.
     */
    public static final int accessibility_custom_action_0 = 2131296270;
    public static final int accessibility_custom_action_1 = 2131296271;
    /**
     * Worked trace of the ordering: _19 is 2131296281 and _2 is 2131296282, then _20 to _29 run
     * 2131296283 to 2131296292. After them come _3 at 2131296293, _30 and _31 at 2131296294 and
     * 2131296295, and _4 at 2131296296. _2 therefore differs from _0 by 12, not 2.
     */
    public static final int accessibility_custom_action_2 = 2131296282;
    public static final int accessibility_custom_action_3 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296296;
    public static final int accessibility_custom_action_5 = 2131296297;
    public static final int accessibility_custom_action_6 = 2131296298;
    public static final int accessibility_custom_action_7 = 2131296299;
    public static final int accessibility_custom_action_8 = 2131296300;
    public static final int accessibility_custom_action_9 = 2131296301;
    /**
     * _10 is 2131296272, which is lower than _2 (2131296282) even though 10 is larger than 2. The
     * ten fields _10 through _19 sit between _1 and _2 in value.
     */
    public static final int accessibility_custom_action_10 = 2131296272;
    public static final int accessibility_custom_action_11 = 2131296273;
    public static final int accessibility_custom_action_12 = 2131296274;
    public static final int accessibility_custom_action_13 = 2131296275;
    public static final int accessibility_custom_action_14 = 2131296276;
    public static final int accessibility_custom_action_15 = 2131296277;
    public static final int accessibility_custom_action_16 = 2131296278;
    public static final int accessibility_custom_action_17 = 2131296279;
    public static final int accessibility_custom_action_18 = 2131296280;
    public static final int accessibility_custom_action_19 = 2131296281;
    public static final int accessibility_custom_action_20 = 2131296283;
    public static final int accessibility_custom_action_21 = 2131296284;
    public static final int accessibility_custom_action_22 = 2131296285;
    public static final int accessibility_custom_action_23 = 2131296286;
    public static final int accessibility_custom_action_24 = 2131296287;
    public static final int accessibility_custom_action_25 = 2131296288;
    public static final int accessibility_custom_action_26 = 2131296289;
    public static final int accessibility_custom_action_27 = 2131296290;
    public static final int accessibility_custom_action_28 = 2131296291;
    public static final int accessibility_custom_action_29 = 2131296292;
    public static final int accessibility_custom_action_30 = 2131296294;
    public static final int accessibility_custom_action_31 = 2131296295;
    /**
     * A field's position in the class has no effect on its value. action_image is declared after
     * the accessibility run, yet its number 2131296320 lies inside the action_ range at the top,
     * between action_divider and action_menu_divider.
     */
    public static final int action_image = 2131296320;

    /**
     * adjust_height and adjust_width take 2131296332 and 2131296333, ahead of ads_layout at
     * 2131296334, because j in adjust sorts before s in ads.
     */
    public static final int adjust_height = 2131296332;
    public static final int adjust_width = 2131296333;
    public static final int auto = 2131296350;

    /**
     * customPanel (2131296407) comes before custom_background_gv (2131296408, declared lower)
     * because the capital P (80) has a lower code than the underscore (95). Plain custom precedes
     * both at 2131296406.
     */
    public static final int custom = 2131296406;
    public static final int customPanel = 2131296407;
    public static final int filled = 2131296540;
    public static final int ghost_view = 2131296557;
    public static final int ghost_view_holder = 2131296558;
    public static final int italic = 2131296585;
    public static final int mini = 2131296624;
    public static final int month_navigation_next = 2131296628;
    public static final int outline = 2131296676;
    public static final int parallax = 2131296678;
    public static final int progress_circular = 2131296696;
    public static final int scale = 2131296718;
    public static final int screen = 2131296719;
    public static final int smallLabel = 2131296779;
    public static final int snackbar_action = 2131296780;
    public static final int snackbar_text = 2131296781;
    public static final int start = 2131296793;

    /**
     * The five browser_actions_ fields use the consecutive values 2131296368 to 2131296372. They
     * are bounded by bottom at 2131296367 and buttonPanel at 2131296373, both declared in other
     * blocks.
     */
    public static final int browser_actions_header_text = 2131296368;
    public static final int browser_actions_menu_item_icon = 2131296369;
    public static final int browser_actions_menu_item_text = 2131296370;
    public static final int browser_actions_menu_items = 2131296371;
    public static final int browser_actions_menu_view = 2131296372;

    /**
     * actions (2131296327) follows action_text (2131296326) because the underscore after action
     * sorts before the letter s.
     */
    public static final int action_text = 2131296326;
    public static final int actions = 2131296327;
    public static final int cancel_action = 2131296378;
    public static final int fragment_container_view_tag = 2131296555;
    public static final int info = 2131296578;
    /**
     * line1 and line3 hold the adjacent values 2131296592 and 2131296593, and no line2 field is
     * declared. The digit in a name therefore does not give an offset from any base value.
     */
    public static final int line1 = 2131296592;
    public static final int line3 = 2131296593;
    public static final int parent_matrix = 2131296680;

    /**
     * The upper-case names hold the lowest values in the class, from BOTTOM_END at 2131296257 up
     * to TOP_START at 2131296267, because upper-case letters have lower codes than lower-case
     * ones. Some numbers in that range, such as 2131296260, belong to no field here.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CIRCLE = 2131296259;
    public static final int FLOWER = 2131296261;
    public static final int TOP_END = 2131296266;
    public static final int TOP_START = 2131296267;
    public static final int accessibility_action_clickable_span = 2131296269;
    /**
     * action0 at 2131296302, actionToggleCircles at 2131296303 and action_bar at 2131296310 show
     * the order after the shared prefix action: a digit first, then an upper-case letter, then the
     * underscore.
     */
    public static final int action0 = 2131296302;
    public static final int actionToggleValues = 2131296308;
    public static final int actionToggleXVals = 2131296309;
    public static final int action_container = 2131296317;
    public static final int action_divider = 2131296319;
    public static final int add = 2131296330;
    public static final int ads_layout = 2131296334;
    /**
     * The attributes_ fields, split between this block and the next, fill 2131296341 to 2131296349
     * only when both blocks are counted. attributes_list_row_iv here (2131296344) sits between
     * attributes_list_row_cb and attributes_list_row_tv below.
     */
    public static final int attributes_layout_root = 2131296341;
    public static final int attributes_list_row_iv = 2131296344;
    public static final int backup_main = 2131296363;
    public static final int backup_scrollview = 2131296364;
    public static final int bottom = 2131296367;
    public static final int cancel_button = 2131296379;
    public static final int center = 2131296380;
    public static final int checked = 2131296386;
    /**
     * chip, chip1, chip2, chip3 and chip_group hold 2131296387 through 2131296391 in that order.
     * The digits happen to match offsets from chip here, but line1 and line3 show that a digit in
     * a name does not guarantee such an offset.
     */
    public static final int chip1 = 2131296388;
    public static final int chip2 = 2131296389;
    public static final int chip3 = 2131296390;
    public static final int date_picker_actions = 2131296422;
    public static final int days_header = 2131296433;
    public static final int dialog_button = 2131296443;
    public static final int dropbox_title = 2131296472;
    public static final int email_warning = 2131296483;
    public static final int end = 2131296489;
    public static final int fake_bottom_bar_calendar = 2131296523;
    public static final int fixed = 2131296552;
    public static final int floating = 2131296553;
    public static final int forever = 2131296554;
    public static final int gone = 2131296559;
    public static final int house_ad_ib = 2131296567;
    public static final int image = 2131296575;
    public static final int largeLabel = 2131296588;
    public static final int left = 2131296590;
    public static final int light = 2131296591;
    public static final int listMode = 2131296594;
    public static final int main_activity = 2131296603;
    public static final int message = 2131296622;
    public static final int pager_title_strip = 2131296677;
    public static final int right = 2131296710;
    public static final int right_side = 2131296712;
    public static final int search_close_btn = 2131296730;
    public static final int search_go_btn = 2131296734;
    public static final int showcase_button = 2131296774;
    public static final int showcase_sub_text = 2131296775;
    public static final int showcase_title_text = 2131296776;
    public static final int tag_accessibility_actions = 2131296800;
    public static final int tag_accessibility_clickable_spans = 2131296801;
    public static final int tag_accessibility_heading = 2131296802;
    public static final int tag_accessibility_pane_title = 2131296803;
    public static final int tag_screen_reader_focusable = 2131296804;
    public static final int tag_unhandled_key_event_manager = 2131296806;
    public static final int tag_unhandled_key_listeners = 2131296807;
    public static final int unlabeled = 2131296851;
    public static final int vertical = 2131296855;
    public static final int view_offset_helper = 2131296856;
    public static final int visible = 2131296857;
    public static final int visible_removing_fragment_view_tag = 2131296858;
    public static final int withinBounds = 2131296862;

    /**
     * about_main_frame at 2131296268 is the first value after the upper-case names end at
     * 2131296267. From here the lower-case names begin, and accessibility_action_clickable_span
     * follows at 2131296269.
     */
    public static final int about_main_frame = 2131296268;
    public static final int actionToggleCircles = 2131296303;
    public static final int actionToggleCubic = 2131296304;
    public static final int actionToggleFilled = 2131296305;
    public static final int actionToggleHole = 2131296306;
    public static final int actionTogglePercent = 2131296307;
    public static final int ad_view_container = 2131296329;
    public static final int add_photo_fab = 2131296331;
    public static final int attachments_add_photo = 2131296339;
    public static final int attachments_select_photo = 2131296340;
    public static final int attributes_list = 2131296342;
    public static final int attributes_list_row_cb = 2131296343;
    public static final int attributes_list_row_tv = 2131296345;
    public static final int attributes_menu_accept = 2131296346;
    public static final int attributes_menu_add = 2131296347;
    public static final int attributes_menu_delete = 2131296348;
    public static final int attributes_menu_edit = 2131296349;
    public static final int background_color_ll = 2131296351;
    public static final int background_color_rb = 2131296352;
    public static final int background_color_tv = 2131296353;
    public static final int background_item_iv = 2131296354;
    public static final int background_item_tv = 2131296355;
    public static final int background_rg = 2131296356;
    public static final int background_wallpaper_ll = 2131296357;
    public static final int background_wallpaper_rb = 2131296358;
    public static final int background_wallpaper_transparency_ll = 2131296359;
    public static final int background_wallpaper_transparency_tv = 2131296360;
    public static final int background_wallpaper_tv = 2131296361;
    public static final int backgrounds_main_frame = 2131296362;
    public static final int calendar_background = 2131296374;
    public static final int calendar_gv = 2131296375;
    public static final int calendar_item_date = 2131296376;
    public static final int calendar_item_emotion = 2131296377;
    public static final int chart1 = 2131296383;
    public static final int charts_list = 2131296384;
    public static final int container_vs = 2131296401;
    public static final int current_month_viewed = 2131296405;
    public static final int custom_background_gv = 2131296408;
    public static final int custom_background_item_iv = 2131296409;
    public static final int custom_background_item_pb = 2131296410;
    public static final int daily_pager = 2131296412;
    public static final int date_between = 2131296415;
    public static final int date_from = 2131296416;
    public static final int date_last_month = 2131296417;
    public static final int date_last_trimester = 2131296418;
    public static final int date_last_two_weeks = 2131296419;
    public static final int date_last_week = 2131296420;
    public static final int date_none = 2131296421;
    public static final int date_range = 2131296423;
    public static final int date_this_year = 2131296424;
    public static final int date_to = 2131296425;
    /**
     * day1 to day7 occupy the consecutive values 2131296426 to 2131296432, so with the values as
     * written, dayN equals day1 plus N minus 1. For day5 that is 2131296426 + 4 = 2131296430. This
     * holds for these seven literals only and is not a rule the class enforces.
     */
    public static final int day1 = 2131296426;
    public static final int day2 = 2131296427;
    public static final int day3 = 2131296428;
    public static final int day4 = 2131296429;
    public static final int day5 = 2131296430;
    public static final int day6 = 2131296431;
    public static final int day7 = 2131296432;
    /**
     * drawer_about through drawer_wizard run from 2131296445 to 2131296458, and the drawers_
     * fields continue at 2131296459 to 2131296462. drawer_ sorts first because the underscore (95)
     * is lower than s (115).
     */
    public static final int drawer_about = 2131296445;
    public static final int drawer_backgrounds = 2131296446;
    public static final int drawer_backup = 2131296447;
    public static final int drawer_charts = 2131296448;
    public static final int drawer_day = 2131296449;
    public static final int drawer_export = 2131296450;
    public static final int drawer_features = 2131296451;
    public static final int drawer_help = 2131296452;
    public static final int drawer_list = 2131296453;
    public static final int drawer_month = 2131296454;
    public static final int drawer_recommend = 2131296455;
    public static final int drawer_settings = 2131296456;
    public static final int drawer_toolbar = 2131296457;
    public static final int drawer_wizard = 2131296458;
    public static final int drawers_features = 2131296459;
    public static final int drawers_settings = 2131296460;
    public static final int drawers_views = 2131296461;
    public static final int drawers_wizard = 2131296462;
    /**
     * dropbox_title, declared in the block above, holds 2131296472 between dropbox_save
     * (2131296471) and dropbox_type (2131296473). The dropbox_ values form one unbroken range from
     * 2131296463 to 2131296474 only when both blocks are counted.
     */
    public static final int dropbox_email = 2131296463;
    public static final int dropbox_email_ll = 2131296464;
    public static final int dropbox_login = 2131296465;
    public static final int dropbox_login_information = 2131296466;
    public static final int dropbox_logout = 2131296467;
    public static final int dropbox_name = 2131296468;
    public static final int dropbox_name_ll = 2131296469;
    public static final int dropbox_restore = 2131296470;
    public static final int dropbox_save = 2131296471;
    public static final int dropbox_type = 2131296473;
    public static final int dropbox_type_ll = 2131296474;
    public static final int edit_entry_fab = 2131296476;
    public static final int email_address = 2131296479;
    public static final int email_cancel = 2131296480;
    public static final int email_info = 2131296481;
    public static final int email_ok = 2131296482;
    public static final int emoticons_grid = 2131296484;
    public static final int emoticons_grid_iv = 2131296485;
    public static final int emotions_grid = 2131296486;
    public static final int emotions_grid_iv = 2131296487;
    public static final int emotions_grid_tv = 2131296488;
    public static final int entry_display_categories_tv = 2131296493;
    public static final int entry_display_cv = 2131296494;
    public static final int entry_display_edit_b = 2131296495;
    public static final int entry_display_emotion_iv = 2131296496;
    public static final int entry_display_hsv = 2131296497;
    public static final int entry_display_ll = 2131296498;
    public static final int entry_display_notes_tv = 2131296499;
    public static final int entry_display_nsv = 2131296500;
    public static final int entry_display_photos_ll = 2131296501;
    public static final int entry_display_share_ib = 2131296502;
    public static final int entry_display_stars_ll = 2131296503;
    public static final int entry_display_time_tv = 2131296504;
    /**
     * entry_edit_bottom_bar takes 2131296505, right after entry_display_time_tv at 2131296504. The
     * entry_display_ and entry_edit_ fields form one unbroken run with no free number between
     * them.
     */
    public static final int entry_edit_bottom_bar = 2131296505;
    public static final int entry_edit_cv = 2131296506;
    public static final int entry_edit_date_tv = 2131296507;
    public static final int entry_edit_delete_ib = 2131296508;
    public static final int entry_edit_emoticon_ib = 2131296509;
    public static final int entry_edit_hsv = 2131296510;
    public static final int entry_edit_notes_et = 2131296511;
    public static final int entry_edit_photos_ll = 2131296512;
    public static final int entry_edit_rb = 2131296513;
    public static final int entry_edit_select_categories_ib = 2131296514;
    public static final int entry_edit_select_emotion_ib = 2131296515;
    public static final int entry_edit_select_media_ib = 2131296516;
    public static final int entry_edit_time_tv = 2131296517;
    public static final int export_main_frame = 2131296521;
    public static final int faq_wv = 2131296525;
    public static final int feature_image_iv = 2131296526;
    public static final int feature_left_layout = 2131296527;
    public static final int feature_message_tv = 2131296528;
    public static final int feature_right_layout = 2131296529;
    public static final int feature_title_tv = 2131296530;
    public static final int features_indicator = 2131296531;
    public static final int features_list = 2131296532;
    public static final int features_navigation_ll = 2131296533;
    public static final int features_next_bt = 2131296534;
    public static final int features_pager = 2131296535;
    public static final int features_previous_bt = 2131296536;
    /**
     * filled (2131296540), declared near the top, directly precedes filter_date_range
     * (2131296541). The filter_ and filters_ fields then continue through 2131296550.
     */
    public static final int filter_date_range = 2131296541;
    public static final int filter_date_range_details = 2131296542;
    public static final int filter_list_child_checkbox = 2131296543;
    public static final int filter_list_child_layout = 2131296544;
    public static final int filter_list_child_textview = 2131296545;
    public static final int filter_list_parent_details = 2131296546;
    public static final int filter_list_parent_layout = 2131296547;
    public static final int filter_list_parent_textview = 2131296548;
    public static final int filters_expandable_layout_root = 2131296549;
    public static final int filters_expandable_list = 2131296550;
    public static final int fullscreen_photo = 2131296556;
    public static final int gridview_background_ll = 2131296560;
    public static final int help_main_frame = 2131296562;
    /**
     * listMode (2131296594) comes before list_item (2131296595) because M is upper case and has a
     * lower code than the underscore. The lock_ fields follow at 2131296596 to 2131296602.
     */
    public static final int lock_background = 2131296596;
    public static final int lock_cancel = 2131296597;
    public static final int lock_image = 2131296598;
    public static final int lock_input = 2131296599;
    public static final int lock_ok = 2131296600;
    public static final int lock_reset = 2131296601;
    public static final int lock_title = 2131296602;
    public static final int main_background = 2131296604;
    public static final int main_drawer_layout = 2131296606;
    public static final int menu_daily_edition_settings = 2131296611;
    public static final int menu_daily_search = 2131296612;
    public static final int menu_daily_today = 2131296613;
    public static final int menu_monthly_find = 2131296617;
    public static final int menu_monthly_today = 2131296618;
    public static final int menu_search = 2131296619;
    public static final int menu_search_order = 2131296620;
    public static final int menu_search_today = 2131296621;
    public static final int navigation_view = 2131296653;
    public static final int new_background_ll = 2131296656;
    public static final int new_entry_fab = 2131296659;
    public static final int new_entry_iv = 2131296660;
    public static final int new_password1 = 2131296662;
    public static final int new_password2 = 2131296663;
    public static final int next_month_icon = 2131296664;
    public static final int old_password = 2131296672;
    public static final int password_cancel = 2131296681;
    public static final int password_info = 2131296682;
    public static final int password_ok = 2131296683;
    public static final int photo_delete = 2131296686;
    public static final int photo_rotate_left = 2131296687;
    public static final int photo_rotate_right = 2131296688;
    public static final int pie_chart_current_month_viewed = 2131296689;
    public static final int pie_chart_next_month_icon = 2131296690;
    public static final int pie_chart_previous_month_icon = 2131296691;
    public static final int previous_month_icon = 2131296695;
    public static final int progression_tv = 2131296698;
    public static final int purchase_button = 2131296699;
    public static final int question_answer = 2131296700;
    public static final int question_cancel = 2131296701;
    public static final int question_custom = 2131296702;
    public static final int question_ok = 2131296704;
    public static final int question_spinner = 2131296705;
    public static final int rate_edition_background = 2131296707;
    /**
     * save_entry_ib (2131296715) precedes save_non_transition_alpha and save_overlay_view
     * (2131296716 and 2131296717), which are declared at the top, because e sorts before n and o.
     */
    public static final int save_entry_ib = 2131296715;
    public static final int search_background = 2131296726;
    public static final int search_filter_icon = 2131296732;
    public static final int search_filters_ll = 2131296733;
    /**
     * The nine search_item_ values, 2131296735 to 2131296743, are bounded by search_go_btn at
     * 2131296734 and search_mag_icon at 2131296744, both declared in other blocks.
     */
    public static final int search_item_actions_ib = 2131296735;
    public static final int search_item_date_tv = 2131296736;
    public static final int search_item_delete = 2131296737;
    public static final int search_item_emotion_iv = 2131296738;
    public static final int search_item_main = 2131296739;
    public static final int search_item_notes_tv = 2131296740;
    public static final int search_item_rating_rb = 2131296741;
    public static final int search_item_row = 2131296742;
    public static final int search_item_share = 2131296743;
    public static final int search_rv = 2131296747;
    public static final int searched_categories_tv = 2131296750;
    public static final int searched_date_range = 2131296751;
    public static final int searched_emotions = 2131296752;
    public static final int searched_ratings = 2131296753;
    public static final int seekbar_dialog_sb = 2131296755;
    public static final int seekbar_dialog_tv = 2131296756;
    public static final int settings_main_frame = 2131296760;
    public static final int setup_auth_ll = 2131296761;
    public static final int setup_email_ll = 2131296762;
    public static final int setup_email_tv = 2131296763;
    public static final int setup_password_cb = 2131296764;
    public static final int setup_password_delimiter = 2131296765;
    public static final int setup_password_ll = 2131296766;
    public static final int setup_password_tv = 2131296767;
    public static final int setup_question_ll = 2131296768;
    public static final int setup_question_tv = 2131296769;
    /**
     * spinner, spinner2 and spinners hold 2131296785, 2131296786 and 2131296787. A name that is a
     * prefix of another comes first, and the digit 2 sorts before the letter s.
     */
    public static final int spinner = 2131296785;
    public static final int spinner2 = 2131296786;
    public static final int text_color_ll = 2131296817;
    public static final int text_color_tv = 2131296818;
    public static final int text_font_ll = 2131296819;
    public static final int text_font_tv = 2131296820;
    public static final int text_size_ll = 2131296823;
    public static final int text_size_tv = 2131296824;
    public static final int theme_item_color = 2131296831;
    public static final int theme_item_row = 2131296832;
    /**
     * themes_gv at 2131296835 follows theme_ll at 2131296834 because the underscore sorts before
     * s. theme_item_color, theme_item_title and theme_item_row take 2131296831 to 2131296833 even
     * though they are declared in different blocks.
     */
    public static final int themes_gv = 2131296835;
    public static final int welcome_ll = 2131296859;
    public static final int wizard_background = 2131296863;
    public static final int wizard_indicator = 2131296865;
    /**
     * wizard_background through wizard_previous_bt fill 2131296863 to 2131296869 only together
     * with wizard_container_scrollview (2131296864) and wizard_navigation_ll (2131296866), which
     * are declared in the first block.
     */
    public static final int wizard_next_bt = 2131296867;
    public static final int wizard_pager = 2131296868;
    public static final int wizard_previous_bt = 2131296869;
    // Views of the legacy search, calendar and full image screens.
    public static final int adview = 2131297024;
    /**
     * From adview onward the values form a separate run starting at 2131297024. That is above
     * every earlier value, the highest of which is zero_corner_chip at 2131296871. Within this run
     * each field is declared in value order and is exactly one more than the one before, ending
     * with searched_text_icon at 2131297044.
     */
    public static final int full_image_view = 2131297025;
    public static final int gridview = 2131297026;
    public static final int item_date = 2131297027;
    public static final int item_desc = 2131297028;
    public static final int item_emotion = 2131297029;
    public static final int item_rating = 2131297030;
    public static final int menu_date_range = 2131297031;
    public static final int menu_filters = 2131297032;
    public static final int menu_month = 2131297033;
    public static final int menu_next = 2131297034;
    public static final int menu_previous = 2131297035;
    public static final int menu_today = 2131297036;
    public static final int popup = 2131297037;
    public static final int searched_categories_icon = 2131297038;
    public static final int searched_date_range_icon = 2131297039;
    public static final int searched_emotions_icon = 2131297040;
    public static final int searched_ratings_icon = 2131297041;
    public static final int searched_text = 2131297042;
    /**
     * searched_text_delete_icon (2131297043) comes just before searched_text_icon (2131297044)
     * because d sorts before i. These two fields and searched_text share the prefix searched_text,
     * yet each id must be read from its own field.
     */
    public static final int searched_text_delete_icon = 2131297043;
    public static final int searched_text_icon = 2131297044;

}
