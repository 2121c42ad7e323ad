package com.talnonix.commondiary;

import com.talnonix.handydiary.R;

/**
 * Layout ids read from the generated R class (the same ids as app.resources.LayoutRes).
 */
public final class LayoutIds {

    public static final int search_item = R.layout.search_item;
}
