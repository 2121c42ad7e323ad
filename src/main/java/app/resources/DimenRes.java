package app.resources;

import com.talnonix.handydiary.R;

/**
 * Resource ids read from the generated R class.
 */
public final class DimenRes {

    /**
     * Dimension resource ids. Resources.getDimensionPixelSize turns them into pixels.
     */
    public static final int fab_margin = R.dimen.fab_margin;
    public static final int thumb_padding = R.dimen.thumb_padding;
}
