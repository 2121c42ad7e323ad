/*
 * Exposes five theme attribute ids from R under the same names, letting other packages use them
 * without importing R.
 */
package app.resources;

import com.talnonix.handydiary.R;

/**
 * Resource ids read from the generated R class.
 */
public final class AttrIds {

    public static final int accentColor = R.attr.accentColor;
    public static final int darkColor = R.attr.darkColor;
    public static final int lightColor = R.attr.lightColor;
    public static final int mainColor = R.attr.mainColor;
    public static final int dialogTitle = R.attr.dialogTitle;
}
