/*
 * Keeps the notification dialog's selected weekdays in step with the checkboxes. It maps list
 * positions 0 to 6, Monday first, to Calendar day constants stored as strings.
 */
package app.settings;

import android.content.DialogInterface;

import java.util.Calendar;

public class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener{
    public final NotificationDialog fragment;

    public DayChoiceListener(final NotificationDialog fragment) {
        this.fragment = fragment;
    }

    /**
     * Position 0 adds or removes "2" (Calendar.MONDAY) and position 6 gives "1" (Calendar.SUNDAY).
     * Because the target is a Set, repeated adds and removal of an absent day have no effect, and
     * positions outside 0 to 6 are ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            switch (which) {
                case 0:
                    fragment.selectedDays.add(Calendar.MONDAY + "");
                    break;
                case 1:
                    fragment.selectedDays.add(Calendar.TUESDAY + "");
                    break;
                case 2:
                    fragment.selectedDays.add(Calendar.WEDNESDAY + "");
                    break;
                case 3:
                    fragment.selectedDays.add(Calendar.THURSDAY + "");
                    break;
                case 4:
                    fragment.selectedDays.add(Calendar.FRIDAY + "");
                    break;
                case 5:
                    fragment.selectedDays.add(Calendar.SATURDAY + "");
                    break;
                case 6:
                    fragment.selectedDays.add(Calendar.SUNDAY + "");
                    break;
            }
        } else {
            switch (which) {
                case 0:
                    fragment.selectedDays.remove(Calendar.MONDAY + "");
                    break;
                case 1:
                    fragment.selectedDays.remove(Calendar.TUESDAY + "");
                    break;
                case 2:
                    fragment.selectedDays.remove(Calendar.WEDNESDAY + "");
                    break;
                case 3:
                    fragment.selectedDays.remove(Calendar.THURSDAY + "");
                    break;
                case 4:
                    fragment.selectedDays.remove(Calendar.FRIDAY + "");
                    break;
                case 5:
                    fragment.selectedDays.remove(Calendar.SATURDAY + "");
                    break;
                case 6:
                    fragment.selectedDays.remove(Calendar.SUNDAY + "");
                    break;
            }
        }
    }
}
