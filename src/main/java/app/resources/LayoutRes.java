package app.resources;

import com.talnonix.handydiary.R;

/**
 * Resource ids read from the generated R class.
 */
public final class LayoutRes {

    public static final int barchart_fragment = R.layout.barchart_fragment;
    public static final int calendar_fragment = R.layout.calendar_fragment;
    public static final int calendar_item = R.layout.calendar_item;
    public static final int charts_fragment = R.layout.charts_fragment;
    public static final int filter_list_child = R.layout.filter_list_child;
    public static final int filter_list_parent = R.layout.filter_list_parent;
    public static final int filters_dialog_fragment = R.layout.filters_dialog_fragment;
    public static final int linechart_fragment = R.layout.linechart_fragment;
    public static final int piechart_fragment = R.layout.piechart_fragment;
    public static final int search_date_range_dialog_fragment = R.layout.search_date_range_dialog_fragment;
    public static final int search_fragment = R.layout.search_fragment;
    public static final int search_item = R.layout.search_item;
}
