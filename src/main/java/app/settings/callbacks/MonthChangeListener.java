/*
 * Declares one callback, onMonthChanged, with no arguments and no result.
 */
package app.settings.callbacks;

public interface MonthChangeListener {
    void onMonthChanged();
}
