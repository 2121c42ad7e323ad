/*
 * Two no-argument callbacks: one restarts the activity, one follows saving the reminder days.
 */
package app.settings.callbacks;

public interface RestartListener {
    void restartActivity();
    void onReminderDaysSaved();
}
