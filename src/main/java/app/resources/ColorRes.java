/*
 * Holds only named int constants for colors, with no methods: 76 palette entries in Light, Main,
 * Dark and Accent shades of 19 hues, a few single colors such as White, Black and the level set,
 * and a long run of lowercase, prefixed names. Each field is public static final and set from a
 * literal, so it is a compile-time constant: javac copies the value into every class that reads
 * it, and it may serve as a case label in a switch. Editing a value therefore reaches a caller
 * only after that caller is recompiled.
 */
package app.resources;

/**
 * Values here do not follow the order of the declarations; they rise with the ASCII order of the
 * field names instead. AmberAccent holds the lowest, 0x7f060000, and window_background the
 * highest, 0x7f060133. Every value shares the upper half 0x7f06, so only the low 16 bits tell
 * entries apart, and searching by name is the reliable way to find one.
 */
public final class ColorRes {
    /**
     * The four shades of one hue take consecutive values when no other name sorts between them, as
     * for Amber: Accent 0x7f060000, Dark 0x7f060001, Light 0x7f060002, Main 0x7f060003. Sorting
     * can interleave hues, though: BlueDark (0x7f060006) and BlueLight (0x7f06000b) bracket the
     * four BlueGrey entries, because BlueG sorts between BlueD and BlueL.
     */
    public static final int BlueGreyLight = 0x7f060009;
    public static final int BlueGreyMain = 0x7f06000a;
    public static final int IndigoLight = 0x7f060028;
    public static final int IndigoMain = 0x7f060029;
    public static final int CyanLight = 0x7f060013;
    public static final int CyanMain = 0x7f060014;
    public static final int BrownLight = 0x7f06000f;
    public static final int BrownMain = 0x7f060010;
    public static final int BlueLight = 0x7f06000b;
    public static final int BlueMain = 0x7f06000c;
    /**
     * Has no Light, Main, Dark or Accent siblings; its value 0x7f060015 falls between CyanMain
     * (0x7f060014) and DeepOrangeAccent (0x7f060016), since Da sorts before De.
     */
    public static final int DarkGreyAlpha = 0x7f060015;
    public static final int OrangeLight = 0x7f060039;
    public static final int OrangeMain = 0x7f06003a;
    public static final int YellowLight = 0x7f06004e;
    public static final int YellowMain = 0x7f06004f;
    public static final int LimeLight = 0x7f060035;
    public static final int LimeMain = 0x7f060036;
    public static final int TealLight = 0x7f060049;
    public static final int TealMain = 0x7f06004a;
    public static final int AmberLight = 0x7f060002;
    public static final int AmberMain = 0x7f060003;
    public static final int DeepOrangeLight = 0x7f060018;
    public static final int DeepOrangeMain = 0x7f060019;
    public static final int DeepPurpleLight = 0x7f06001c;
    public static final int DeepPurpleMain = 0x7f06001d;
    public static final int GreenLight = 0x7f060020;
    public static final int GreenMain = 0x7f060021;
    public static final int GreyLight = 0x7f060024;
    public static final int GreyMain = 0x7f060025;
    public static final int LightBlueLight = 0x7f06002d;
    public static final int LightBlueMain = 0x7f06002e;
    public static final int LightGreenLight = 0x7f060031;
    public static final int LightGreenMain = 0x7f060032;
    public static final int PinkLight = 0x7f06003d;
    public static final int PinkMain = 0x7f06003e;
    public static final int PurpleLight = 0x7f060041;
    public static final int PurpleMain = 0x7f060042;
    public static final int RedLight = 0x7f060045;
    public static final int RedMain = 0x7f060046;
    /**
     * White here and Black below, at 0x7f06004b and 0x7f060004, are single entries with no shade
     * variants; their values come from where their own names sort, not from the lines around them.
     */
    public static final int White = 0x7f06004b;
    /**
     * The Dark and Accent entries of the 19 hues start here and are scattered through the rest of
     * the palette block, so a hue's four entries are not adjacent in the file; every hue listed
     * above with Light and Main has both a Dark and an Accent entry somewhere below.
     */
    public static final int BlueGreyDark = 0x7f060008;
    public static final int CyanDark = 0x7f060012;
    public static final int BrownDark = 0x7f06000e;
    public static final int Black = 0x7f060004;
    public static final int GreenDark = 0x7f06001f;
    public static final int OrangeDark = 0x7f060038;
    public static final int YellowDark = 0x7f06004d;
    public static final int LimeDark = 0x7f060034;
    public static final int TealDark = 0x7f060048;
    public static final int AmberDark = 0x7f060001;
    /**
     * Accent entries for the first eight hues; the other eleven hues get theirs further down,
     * mixed with the remaining Dark entries.
     */
    public static final int BlueGreyAccent = 0x7f060007;
    public static final int CyanAccent = 0x7f060011;
    public static final int BrownAccent = 0x7f06000d;
    public static final int OrangeAccent = 0x7f060037;
    public static final int YellowAccent = 0x7f06004c;
    public static final int LimeAccent = 0x7f060033;
    public static final int TealAccent = 0x7f060047;
    public static final int AmberAccent = 0x7f060000;
    public static final int DeepOrangeDark = 0x7f060017;
    public static final int DeepOrangeAccent = 0x7f060016;
    public static final int DeepPurpleDark = 0x7f06001b;
    public static final int GreyDark = 0x7f060023;
    public static final int IndigoDark = 0x7f060027;
    public static final int LightBlueDark = 0x7f06002c;
    public static final int LightGreenDark = 0x7f060030;
    public static final int PinkDark = 0x7f06003c;
    public static final int PurpleDark = 0x7f060040;
    public static final int RedDark = 0x7f060044;
    public static final int BlueDark = 0x7f060006;
    public static final int DeepPurpleAccent = 0x7f06001a;
    public static final int GreyAccent = 0x7f060022;
    public static final int IndigoAccent = 0x7f060026;
    public static final int LightBlueAccent = 0x7f06002b;
    public static final int LightGreenAccent = 0x7f06002f;
    public static final int PinkAccent = 0x7f06003b;
    public static final int PurpleAccent = 0x7f06003f;
    public static final int RedAccent = 0x7f060043;
    public static final int BlueAccent = 0x7f060005;
    public static final int GreenAccent = 0x7f06001e;
    /**
     * A lone entry with no variants; at 0x7f06002a it sits between IndigoMain (0x7f060029) and
     * LightBlueAccent (0x7f06002b) in value order.
     */
    public static final int ItemTransparency = 0x7f06002a;
    /**
     * Declared here but valued among the lowercase names: 0x7f060126, after
     * secondary_text_disabled_material_light and before switch_thumb_disabled_material_dark.
     */
    public static final int silhouetteColor = 0x7f060126;
    /**
     * Seven level entries follow, listed red to dark blue, but their values run alphabetically by
     * name instead, from levelDarkBlue at 0x7f0600bf up to levelYellow at 0x7f0600c5; stepping
     * from one value to the next follows name order, not the order listed here.
     */
    public static final int levelRed = 0x7f0600c4;
    public static final int levelOrange = 0x7f0600c3;
    public static final int levelYellow = 0x7f0600c5;
    public static final int levelLightGreen = 0x7f0600c2;
    public static final int levelDarkGreen = 0x7f0600c0;
    public static final int levelLightBlue = 0x7f0600c1;
    public static final int levelDarkBlue = 0x7f0600bf;
    /**
     * Its value 0x7f0600b8 lies between dim_foreground_material_light (0x7f0600b7) and
     * error_color_material_dark (0x7f0600b9), because dim_ precedes divi when compared as text.
     */
    public static final int dividerColor = 0x7f0600b8;
    public static final int window_background = 0x7f060133;
    public static final int default_background_color = 0x7f06008a;
    /**
     * This and transparent below hold adjacent values, 0x7f060132 and 0x7f060131: the shorter name
     * sorts first because it is a prefix of the longer one.
     */
    public static final int transparentWhite60 = 0x7f060132;
    public static final int transparent = 0x7f060131;
    public static final int default_font_color = 0x7f06008b;
    /**
     * Names from here to the end begin with lowercase letters, which sort after every uppercase
     * letter in ASCII; that is why this entry takes 0x7f060050, one above YellowMain at
     * 0x7f06004f.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060050;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060051;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060052;
    public static final int abc_btn_colored_text_material = 0x7f060053;
    public static final int abc_color_highlight_material = 0x7f060054;
    public static final int abc_hint_foreground_material_dark = 0x7f060055;
    public static final int abc_hint_foreground_material_light = 0x7f060056;
    public static final int abc_input_method_navigation_guard = 0x7f060057;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060058;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060059;
    public static final int abc_primary_text_material_dark = 0x7f06005a;
    public static final int abc_primary_text_material_light = 0x7f06005b;
    public static final int abc_search_url_text = 0x7f06005c;
    public static final int abc_search_url_text_normal = 0x7f06005d;
    public static final int abc_search_url_text_pressed = 0x7f06005e;
    public static final int abc_search_url_text_selected = 0x7f06005f;
    public static final int abc_secondary_text_material_dark = 0x7f060060;
    public static final int abc_secondary_text_material_light = 0x7f060061;
    public static final int abc_tint_btn_checkable = 0x7f060062;
    public static final int abc_tint_default = 0x7f060063;
    public static final int abc_tint_edittext = 0x7f060064;
    public static final int abc_tint_seek_thumb = 0x7f060065;
    public static final int abc_tint_spinner = 0x7f060066;
    public static final int abc_tint_switch_track = 0x7f060067;
    /**
     * Its value 0x7f060068 follows abc_tint_switch_track (0x7f060067) because abc sorts before
     * acc.
     */
    public static final int accent_material_dark = 0x7f060068;
    public static final int accent_material_light = 0x7f060069;
    public static final int background_floating_material_dark = 0x7f06006a;
    public static final int background_floating_material_light = 0x7f06006b;
    public static final int background_material_dark = 0x7f06006c;
    public static final int background_material_light = 0x7f06006d;
    public static final int bright_foreground_disabled_material_dark = 0x7f06006e;
    public static final int bright_foreground_disabled_material_light = 0x7f06006f;
    public static final int bright_foreground_inverse_material_dark = 0x7f060070;
    public static final int bright_foreground_inverse_material_light = 0x7f060071;
    public static final int bright_foreground_material_dark = 0x7f060072;
    public static final int bright_foreground_material_light = 0x7f060073;
    public static final int browser_actions_bg_grey = 0x7f060074;
    public static final int browser_actions_divider_color = 0x7f060075;
    public static final int browser_actions_text_color = 0x7f060076;
    public static final int browser_actions_title_color = 0x7f060077;
    public static final int button_material_dark = 0x7f060078;
    public static final int button_material_light = 0x7f060079;
    public static final int cardview_dark_background = 0x7f06007a;
    public static final int cardview_light_background = 0x7f06007b;
    public static final int cardview_shadow_end_color = 0x7f06007c;
    public static final int cardview_shadow_start_color = 0x7f06007d;
    public static final int checkbox_themeable_attribute_color = 0x7f06007e;
    /**
     * The dark and light sets share the suffixes default, disabled, focused and pressed plus an
     * unsuffixed base name, and common_google_signin_btn_tint has no dark or light form.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f06007f;
    public static final int common_google_signin_btn_text_dark_default = 0x7f060080;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060081;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f060082;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060083;
    public static final int common_google_signin_btn_text_light = 0x7f060084;
    public static final int common_google_signin_btn_text_light_default = 0x7f060085;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f060086;
    public static final int common_google_signin_btn_text_light_focused = 0x7f060087;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f060088;
    public static final int common_google_signin_btn_tint = 0x7f060089;
    public static final int design_bottom_navigation_shadow_color = 0x7f06008e;
    public static final int design_box_stroke_color = 0x7f06008f;
    /**
     * The design_dark_default_color_ and design_default_color_ runs carry the same 13 suffixes,
     * from background to surface, as separate constants; changing a value in one run leaves the
     * matching name in the other as it was.
     */
    public static final int design_dark_default_color_background = 0x7f060090;
    public static final int design_dark_default_color_error = 0x7f060091;
    public static final int design_dark_default_color_on_background = 0x7f060092;
    public static final int design_dark_default_color_on_error = 0x7f060093;
    public static final int design_dark_default_color_on_primary = 0x7f060094;
    public static final int design_dark_default_color_on_secondary = 0x7f060095;
    public static final int design_dark_default_color_on_surface = 0x7f060096;
    public static final int design_dark_default_color_primary = 0x7f060097;
    public static final int design_dark_default_color_primary_dark = 0x7f060098;
    public static final int design_dark_default_color_primary_variant = 0x7f060099;
    public static final int design_dark_default_color_secondary = 0x7f06009a;
    public static final int design_dark_default_color_secondary_variant = 0x7f06009b;
    public static final int design_dark_default_color_surface = 0x7f06009c;
    public static final int design_default_color_background = 0x7f06009d;
    public static final int design_default_color_error = 0x7f06009e;
    public static final int design_default_color_on_background = 0x7f06009f;
    public static final int design_default_color_on_error = 0x7f0600a0;
    public static final int design_default_color_on_primary = 0x7f0600a1;
    public static final int design_default_color_on_secondary = 0x7f0600a2;
    public static final int design_default_color_on_surface = 0x7f0600a3;
    public static final int design_default_color_primary = 0x7f0600a4;
    public static final int design_default_color_primary_dark = 0x7f0600a5;
    public static final int design_default_color_primary_variant = 0x7f0600a6;
    public static final int design_default_color_secondary = 0x7f0600a7;
    public static final int design_default_color_secondary_variant = 0x7f0600a8;
    public static final int design_default_color_surface = 0x7f0600a9;
    /**
     * Its value 0x7f0600aa follows the whole design_default_color_ run because de sorts before er.
     */
    public static final int design_error = 0x7f0600aa;
    public static final int design_fab_shadow_end_color = 0x7f0600ab;
    public static final int design_fab_shadow_mid_color = 0x7f0600ac;
    public static final int design_fab_shadow_start_color = 0x7f0600ad;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600ae;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600af;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600b0;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600b1;
    public static final int design_icon_tint = 0x7f0600b2;
    public static final int design_snackbar_background_color = 0x7f0600b3;
    public static final int dim_foreground_disabled_material_dark = 0x7f0600b4;
    public static final int dim_foreground_disabled_material_light = 0x7f0600b5;
    public static final int dim_foreground_material_dark = 0x7f0600b6;
    public static final int dim_foreground_material_light = 0x7f0600b7;
    public static final int error_color_material_dark = 0x7f0600b9;
    public static final int error_color_material_light = 0x7f0600ba;
    public static final int foreground_material_dark = 0x7f0600bb;
    public static final int foreground_material_light = 0x7f0600bc;
    public static final int highlighted_text_material_dark = 0x7f0600bd;
    public static final int highlighted_text_material_light = 0x7f0600be;
    public static final int material_blue_grey_800 = 0x7f0600c6;
    public static final int material_blue_grey_900 = 0x7f0600c7;
    public static final int material_blue_grey_950 = 0x7f0600c8;
    public static final int material_deep_teal_200 = 0x7f0600c9;
    public static final int material_deep_teal_500 = 0x7f0600ca;
    /**
     * Trailing numbers compare as text, not as numbers: material_grey_50 (0x7f0600cd) comes after
     * material_grey_300 (0x7f0600cc) and before material_grey_600 (0x7f0600ce).
     */
    public static final int material_grey_100 = 0x7f0600cb;
    public static final int material_grey_300 = 0x7f0600cc;
    public static final int material_grey_50 = 0x7f0600cd;
    public static final int material_grey_600 = 0x7f0600ce;
    public static final int material_grey_800 = 0x7f0600cf;
    public static final int material_grey_850 = 0x7f0600d0;
    public static final int material_grey_900 = 0x7f0600d1;
    public static final int material_on_background_disabled = 0x7f0600d2;
    public static final int material_on_background_emphasis_high_type = 0x7f0600d3;
    public static final int material_on_background_emphasis_medium = 0x7f0600d4;
    public static final int material_on_primary_disabled = 0x7f0600d5;
    public static final int material_on_primary_emphasis_high_type = 0x7f0600d6;
    public static final int material_on_primary_emphasis_medium = 0x7f0600d7;
    public static final int material_on_surface_disabled = 0x7f0600d8;
    public static final int material_on_surface_emphasis_high_type = 0x7f0600d9;
    public static final int material_on_surface_emphasis_medium = 0x7f0600da;
    public static final int material_slider_active_tick_marks_color = 0x7f0600db;
    public static final int material_slider_active_track_color = 0x7f0600dc;
    public static final int material_slider_halo_color = 0x7f0600dd;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0600de;
    public static final int material_slider_inactive_track_color = 0x7f0600df;
    public static final int material_slider_thumb_color = 0x7f0600e0;
    /**
     * The mtrl_ run spans 0x7f0600e1 to 0x7f060113 without a break, one value per declaration in
     * file order, 51 entries in all.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600e1;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600e2;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0600e3;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f0600e4;
    public static final int mtrl_btn_bg_color_selector = 0x7f0600e5;
    public static final int mtrl_btn_ripple_color = 0x7f0600e6;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0600e7;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600e8;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600e9;
    public static final int mtrl_btn_text_color_disabled = 0x7f0600ea;
    public static final int mtrl_btn_text_color_selector = 0x7f0600eb;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0600ec;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0600ed;
    public static final int mtrl_calendar_selected_range = 0x7f0600ee;
    public static final int mtrl_card_view_foreground = 0x7f0600ef;
    public static final int mtrl_card_view_ripple = 0x7f0600f0;
    public static final int mtrl_chip_background_color = 0x7f0600f1;
    public static final int mtrl_chip_close_icon_tint = 0x7f0600f2;
    public static final int mtrl_chip_ripple_color = 0x7f0600f3;
    public static final int mtrl_chip_surface_color = 0x7f0600f4;
    public static final int mtrl_chip_text_color = 0x7f0600f5;
    public static final int mtrl_choice_chip_background_color = 0x7f0600f6;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0600f7;
    public static final int mtrl_choice_chip_text_color = 0x7f0600f8;
    public static final int mtrl_error = 0x7f0600f9;
    public static final int mtrl_fab_bg_color_selector = 0x7f0600fa;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0600fb;
    public static final int mtrl_fab_ripple_color = 0x7f0600fc;
    public static final int mtrl_filled_background_color = 0x7f0600fd;
    public static final int mtrl_filled_icon_tint = 0x7f0600fe;
    public static final int mtrl_filled_stroke_color = 0x7f0600ff;
    public static final int mtrl_indicator_text_color = 0x7f060100;
    public static final int mtrl_navigation_item_background_color = 0x7f060101;
    public static final int mtrl_navigation_item_icon_tint = 0x7f060102;
    public static final int mtrl_navigation_item_text_color = 0x7f060103;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060104;
    public static final int mtrl_outlined_icon_tint = 0x7f060105;
    public static final int mtrl_outlined_stroke_color = 0x7f060106;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060107;
    public static final int mtrl_scrim_color = 0x7f060108;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060109;
    public static final int mtrl_tabs_icon_color_selector = 0x7f06010a;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06010b;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06010c;
    public static final int mtrl_tabs_ripple_color = 0x7f06010d;
    public static final int mtrl_text_btn_text_color_selector = 0x7f06010e;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06010f;
    public static final int mtrl_textinput_disabled_color = 0x7f060110;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060111;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060112;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060113;
    public static final int notification_action_color_filter = 0x7f060114;
    public static final int notification_icon_bg_color = 0x7f060115;
    public static final int notification_material_background_media_default_color = 0x7f060116;
    public static final int preference_fallback_accent_color = 0x7f060117;
    public static final int primary_dark_material_dark = 0x7f060118;
    public static final int primary_dark_material_light = 0x7f060119;
    public static final int primary_material_dark = 0x7f06011a;
    public static final int primary_material_light = 0x7f06011b;
    public static final int primary_text_default_material_dark = 0x7f06011c;
    public static final int primary_text_default_material_light = 0x7f06011d;
    public static final int primary_text_disabled_material_dark = 0x7f06011e;
    public static final int primary_text_disabled_material_light = 0x7f06011f;
    public static final int ripple_material_dark = 0x7f060120;
    public static final int ripple_material_light = 0x7f060121;
    public static final int secondary_text_default_material_dark = 0x7f060122;
    public static final int secondary_text_default_material_light = 0x7f060123;
    public static final int secondary_text_disabled_material_dark = 0x7f060124;
    public static final int secondary_text_disabled_material_light = 0x7f060125;
    public static final int switch_thumb_disabled_material_dark = 0x7f060127;
    public static final int switch_thumb_disabled_material_light = 0x7f060128;
    public static final int switch_thumb_material_dark = 0x7f060129;
    public static final int switch_thumb_material_light = 0x7f06012a;
    public static final int switch_thumb_normal_material_dark = 0x7f06012b;
    public static final int switch_thumb_normal_material_light = 0x7f06012c;
    /**
     * These test_ names are ordinary public constants like the rest; nothing in this class limits
     * them to test code.
     */
    public static final int test_mtrl_calendar_day = 0x7f06012d;
    public static final int test_mtrl_calendar_day_selected = 0x7f06012e;
    /**
     * The tooltip_ pair ends the declarations, but transparent, transparentWhite60 and
     * window_background, declared earlier, hold the three values above them, up to 0x7f060133.
     */
    public static final int tooltip_background_dark = 0x7f06012f;
    public static final int tooltip_background_light = 0x7f060130;
}
