package app.resources;

import com.talnonix.handydiary.R;

/**
 * Resource ids read from the generated R class.
 */
public final class StyleIds {

    /**
     * Read from R, so removing the style breaks compilation here.
     */
    public static final int CustomShowcaseMaterial = R.style.CustomShowcaseMaterial;
}
