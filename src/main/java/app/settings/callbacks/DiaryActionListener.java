/*
 * Callbacks for a diary host: an entry change with its date, position and attachments, refreshes
 * of the search filter and pages, a picked time or date, a date-filter range, and showing a date.
 */
package app.settings.callbacks;

import app.resources.Attachment;

import java.util.ArrayList;
import java.util.Calendar;

public interface DiaryActionListener {
    void onEntryChanged(String date, int position, ArrayList<Attachment> photos);
    void refreshSearchFilter();
    void refreshPages();
    void onTimeSet(int hourOfDay, int minute);
    void onDateFilterSelected(int dateFilterType, Calendar startDate, Calendar endDate);
    void showDate(String date);
    void onDateSet(int eventId, int year, int monthOfYear, int dayOfMonth, boolean isStartDate);
}
