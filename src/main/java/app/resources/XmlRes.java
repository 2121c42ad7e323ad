package app.resources;

/**
 * XML resource ids (preference screens and badge definitions) kept as constants. Each must equal
 * the id of the matching xml resource, or the wrong preference screen is loaded.
 */
public final class XmlRes {
    /**
     * Unlike the other id classes, these are literal numbers. They do not change when the
     * resources are rebuilt, so each one must be checked by hand after resource changes.
     */
    public static final int about = 2132017152;
    public static final int backgrounds = 2132017153;
    public static final int backup = 2132017154;
    public static final int export = 2132017156;
    public static final int help = 2132017159;
    public static final int searchable = 2132017163;
    public static final int settings = 2132017164;
    /**
     * The badge entries follow the same rule: a stale number loads a different xml resource
     * without any error.
     */
    public static final int standalone_badge = 2132017165;
    public static final int standalone_badge_gravity_bottom_end = 2132017166;
    public static final int standalone_badge_gravity_bottom_start = 2132017167;
    public static final int standalone_badge_gravity_top_start = 2132017168;
    public static final int standalone_badge_offset = 2132017169;
}
