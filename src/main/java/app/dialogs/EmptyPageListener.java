package app.dialogs;

import androidx.viewpager.widget.ViewPager;

/**
 * Implements the ViewPager listener interface and adds no behavior of its own.
 */
public class EmptyPageListener implements ViewPager.k{}
