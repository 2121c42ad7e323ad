package com.talnonix.commondiary;

import com.talnonix.handydiary.R;

/**
 * Layout ids of the legacy screens, read from the generated R class.
 */
public final class LayoutIds {

    /**
     * The constant name and layout name differ here: search_item points at search_activity_item.
     */
    public static final int search_item = R.layout.search_activity_item;
    public static final int attributes_list_row = R.layout.attributes_list_row;
    public static final int full_image = R.layout.full_image;
    public static final int calendar_activity = R.layout.calendar_activity;
    public static final int search_activity = R.layout.search_activity;
    public static final int filters_expandable_list = R.layout.filters_expandable_list;
}
