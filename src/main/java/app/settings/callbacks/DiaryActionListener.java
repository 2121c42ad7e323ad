package app.settings.callbacks;

import app.resources.Attachment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Seven abstract methods with no defaults, so every implementer must supply all of them.
 */
public interface DiaryActionListener {
    void addItems(String day, int dayNumber, ArrayList<Attachment> attachments);
    void onClear();
    void onDone();
    void onSelected(int selected, int total);
    void setDateRange(int day, Calendar startDay, Calendar endDay);
    void setHeader(String title);
    void setRange(int first, int second, int third, int fourth, boolean all);
}
