/*
 * Builds a month grid of day cells. buildDays makes one label per cell and pads the start with
 * blank labels so day 1 sits in its weekday column relative to firstDayOfWeek. getView styles each
 * cell, highlights today when the shown month is the current one, and picks an icon from
 * emotionIcons keyed by day number. buildDays clears emotionIcons, so callers must fill the map
 * after each rebuild. The constructor moves the Calendar it is given to day 1, changing the
 * caller's object.
 */
package app.resources;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialogs.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

    public Context context;
    public Calendar month;
    /**
     * Compared with Calendar.DAY_OF_WEEK values, so it uses the same numbering (Sunday 1 to
     * Saturday 7).
     */
    public int firstDayOfWeek;
    public String[] dayLabels;
    /**
     * Taken once at construction and used only to highlight today's cell.
     */
    public Calendar today;

    /**
     * Maps day of month to an icon number. A missing entry shows a transparent icon, and a value
     * of zero or less shows ic_smi0.
     */
    public SparseArray<Integer> emotionIcons;

    public CalendarAdapter(Context context, Calendar month, int firstDayOfWeek) {
        this.context = context;
        this.firstDayOfWeek = firstDayOfWeek;
        this.today = Calendar.getInstance();
        this.month = month;
        month.set(Calendar.DATE, 1);
        this.emotionIcons = new SparseArray<>();
        buildDays();
    }

    /**
     * Rebuilds the labels from the current month; call it again after changing month.
     */
    public void buildDays() {
        this.emotionIcons.clear();
        Calendar firstOfMonth = (Calendar) month.clone();
        firstOfMonth.set(Calendar.DATE, 1);
        int dayOfWeek = firstOfMonth.get(Calendar.DAY_OF_WEEK);
        int monthLength = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayPosition = dayOfWeek - firstDayOfWeek;
        // Example: the month starts on Wednesday (4) and the week on Monday (2), giving 4 − 2 = 2
        // blank cells; a month starting on Sunday (1) gives −1, wrapped to 6.
        int missingDays = dayPosition < 0 ? 7 + dayPosition : dayPosition;
        // empty labels pad the week before the first day of the month
        this.dayLabels = new String[monthLength + missingDays];
        int day = 1;
        for (int i = 0; i < this.dayLabels.length; i++) {
            if (i < missingDays) {
                this.dayLabels[i] = "";
            } else {
                this.dayLabels[i] = String.valueOf(day);
                day++;
            }
        }
    }

    @Override
    public int getCount() {
        return dayLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Cells are identified only by position, so no item object or stable id is provided.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        LinearLayout item;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = (LinearLayout) inflater.inflate(LayoutRes.calendar_item, group, false);
        } else {
            item = (LinearLayout) view;
        }

        TextView dateVal = item.findViewById(ViewIds.calendar_item_date);
        ImageView emotionVal = item.findViewById(ViewIds.calendar_item_emotion);

        if (dayLabels[position].equals("")) {
            // mask the padding before the first day of the month
            item.setBackgroundColor(ContextCompat.getColor(context, ColorRes.transparent));
        } else {
            // The separator drawable is set first; the today check below may replace it with a
            // solid theme colour.
            item.setBackground(ContextCompat.getDrawable(context, DrawableRes.calendar_item_separator));

            // mark today's position with another background color
            if (month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && dayLabels[position].equals(String.valueOf(today.get(Calendar.DATE)))) {
                item.setBackgroundColor(AppUtils.getThemeColor(context, AttrIds.lightColor));
            }

            // Restores full opacity, since a recycled view may come from any cell.
            item.setAlpha(1f);
        }

        // The leading space offsets the number inside the cell, and blank cells get a single
        // space.
        dateVal.setText(" " + dayLabels[position]);

        int res;
        // Blank cells look up key 0, and day cells parse their label back to the day number.
        int emo = dayLabels[position].length() > 0 ? Integer.parseInt(dayLabels[position]) : 0;
        if (this.emotionIcons == null || this.emotionIcons.get(emo) == null) {
            res = DrawableRes.ic_smi_transparent;
        } else {
            emo = this.emotionIcons.get(emo);
            if (emo > 0) {
                // The drawable name is built from the number, so 3 gives ic_smi3; an unknown name
                // gives 0 and falls back to ic_smi0.
                res = context.getResources().getIdentifier("ic_smi" + emo, "drawable", context.getPackageName());
                if (res <= 0) {
                    res = DrawableRes.ic_smi0;
                }
            } else {
                res = DrawableRes.ic_smi0;
            }
        }

        try {
            emotionVal.setImageResource(res);
        } catch (Exception exc) {
            // just in case the res doesn't exist, add ic_smi0 by default
            emotionVal.setImageResource(DrawableRes.ic_smi0);
            FirebaseCrashlytics.getInstance().recordException(exc);
        }

        return item;
    }

}
