/*
 * Drives the month calendar opened from the drawer, checking its title after the date picker,
 * today and previous-month controls, and the month after swipes. It also checks the grid's day
 * labels, the emotion icon in a day cell, and that tapping a day closes the calendar and turns the
 * daily pager to that day. Seeded entries sit on the 2nd of last month, which the grid shows after
 * one step back from today's month. A separate test builds CalendarAdapter directly to see how the
 * week-start day shifts day 1.
 */
package app.resources;

import static app.resources.SearchFragmentTest.find;
import static app.resources.SearchFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialogs.AppUtils;

import com.google.android.material.navigation.NavigationView;
import com.talnonix.commondiary.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** J11: month grid from the week-start setting with each day's emotion; picker/today/prev/next/swipe; a day tap shows that day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    @Test
    public void monthGridShowsEmotionsMovesAndOpensADay() {
        // Day 1 of last month, used both for the seeded entry dates and for the weekday of the
        // month's first day.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(last.getTime());
        // The value "1" equals Calendar.SUNDAY, which the blank-cell count below relies on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("settings_key_week_starting_day", "1").commit();
        MainActivity a = SearchFragmentTest.start(new DiaryEntry(lastMonth + "-02 10:00", 4, 7, "a", ""),
                new DiaryEntry(lastMonth + "-02 18:00", 2, 9, "b", ""));
        ((NavigationView) a.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(ViewIds.drawer_month, 0);
        idle();
        CalendarFragment f = find(a, CalendarFragment.class);
        String thisTitle = f.monthTitle.getText().toString();
        // The find item opens a date picker; confirming June 1 2019 must retitle the grid with
        // that month.
        f.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_monthly_find));
        f.datePicker.updateDate(2019, Calendar.JUNE, 1);
        f.datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("June 2019", f.monthTitle.getText().toString());
        // The today item returns to the month shown on opening, so the title matches the one saved
        // above.
        f.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_monthly_today));
        assertEquals(thisTitle, f.monthTitle.getText().toString());
        f.getView().findViewById(ViewIds.previous_month_icon).performClick();
        idle();
        assertNotEquals(thisTitle, f.monthTitle.getText().toString());

        // Sunday first: day 1 sits under its weekday column
        int blanks = last.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The count subtracts Calendar.SUNDAY. For a month starting on a Wednesday (DAY_OF_WEEK
        // 4), there are 3 blank cells and "1" sits at index 3.
        assertEquals("1", f.calendarAdapter.dayLabels[blanks]);
        GridView grid = f.getView().findViewById(ViewIds.calendar_gv);
        // The cell after day 1 is the 2nd, which holds two entries. The test expects the icon of
        // emotion 7 from the 10:00 entry, not 9 from the 18:00 one.
        View day2 = f.calendarAdapter.getView(blanks + 1, null, grid);
        // The drawable id is looked up by name and compared with the resource id the ImageView's
        // drawable was created from.
        int smi7 = a.getResources().getIdentifier("ic_smi7", "drawable", a.getPackageName());
        assertEquals(smi7, shadowOf(((ImageView) day2.findViewById(ViewIds.calendar_item_emotion)).getDrawable()).getCreatedFromResId());

        // Dragging from x 100 to x 500 moves to the earlier month, so the expected month on the
        // copy steps back one too.
        swipe(grid, 100, 500);
        last.add(Calendar.MONTH, -1);
        assertEquals(last.get(Calendar.MONTH), f.calendar.get(Calendar.MONTH));
        // Stepping forward again returns to last month, so the cell position of the 2nd computed
        // above is still valid for the tap.
        f.getView().findViewById(ViewIds.next_month_icon).performClick();
        idle();

        grid.performItemClick(day2, blanks + 1, 0);
        idle();
        // The daily pager's page number is the day count from the configured start to the tapped
        // date, and the calendar screen must be gone.
        assertEquals(AppUtils.daysSinceStart(lastMonth + "-02", a.config), a.dailyPager.getCurrentItem());
        assertNull(find(a, CalendarFragment.class));
    }

    /**
     * Sends down, move and up 10 ms apart along y 300, with the move at the midpoint, e.g. 300 for
     * 100 to 500. It then idles so the month change is processed.
     */
    static void swipe(View grid, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
        idle();
    }

    // J11: a swipe from the 31st still reaches the shorter month next to it
    @Test
    public void swipeFromThe31stReachesTheNextMonth() {
        MainActivity a = SearchFragmentTest.start();
        ((NavigationView) a.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(ViewIds.drawer_month, 0);
        idle();
        CalendarFragment f = find(a, CalendarFragment.class);
        GridView grid = f.getView().findViewById(ViewIds.calendar_gv);
        // Swiping back from 31 March 2021 must land in February, and swiping forward from 31
        // January must land there too.
        f.calendar.set(2021, Calendar.MARCH, 31);
        swipe(grid, 100, 500);
        assertEquals(Calendar.FEBRUARY, f.calendar.get(Calendar.MONTH));
        f.calendar.set(2021, Calendar.JANUARY, 31);
        swipe(grid, 500, 100);
        assertEquals(Calendar.FEBRUARY, f.calendar.get(Calendar.MONTH));
    }

    @Test
    public void weekStartSettingShiftsTheFirstDay() {
        // March 2020 begins on a Sunday
        Calendar march = new GregorianCalendar(2020, Calendar.MARCH, 15);
        CalendarAdapter monday = new CalendarAdapter(RuntimeEnvironment.getApplication(), march, Calendar.MONDAY);
        // March 2020 starts on a Sunday, so with Monday first there are six blank cells (0 to 5)
        // and day 1 sits at index 6. That makes 6 + 31 = 37 cells.
        assertEquals("", monday.dayLabels[5]);
        assertEquals("1", monday.dayLabels[6]);
        assertEquals(37, monday.getCount());
        // With Sunday first the same month needs no blank cell.
        assertEquals("1", new CalendarAdapter(RuntimeEnvironment.getApplication(), march, Calendar.SUNDAY).dayLabels[0]);
    }
}
