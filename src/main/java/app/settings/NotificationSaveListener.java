/*
 * OK-button handler that stores the edited weekday set from the notification dialog and then tells
 * the host that the reminder days have changed.
 */
package app.settings;

import android.content.DialogInterface;

import app.resources.AppSettings;

import java.util.Set;

public class NotificationSaveListener implements DialogInterface.OnClickListener{
    public final NotificationDialog fragment;

    public NotificationSaveListener(final NotificationDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        AppSettings settings = AppSettings.getInstance(fragment.getContext());
        Set<String> days = fragment.selectedDays;
        // The whole set replaces the one stored under this key, so days that were unchecked are
        // removed.
        settings.editor.putStringSet("settings_key_notif_frequency", days);
        // commit() writes synchronously, so the set is stored before onReminderDaysSaved() runs.
        settings.editor.commit();
        fragment.listener.onReminderDaysSaved();

    }
}
