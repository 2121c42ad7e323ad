/*
 * Two callbacks: one cancels a reminder, the other turns reminders on or off.
 */
package app.settings.callbacks;

public interface ReminderListener {
    void cancelReminder();
    void setReminderEnabled(boolean on);
}
