package com.talnonix.commondiary;

/**
 * Marks a legacy screen that takes part in the date range filter; it declares no methods.
 */
public interface DateRangeListener {
}
