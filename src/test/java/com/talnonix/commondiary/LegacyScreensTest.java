/*
 * Runs the com.talnonix.commondiary activities one by one: search, calendar, full image, the hosts
 * of the settings, help and about fragments, and device info. setUp clears the four singletons, so
 * each test builds its own repository, settings, config and app state. Most tests build an
 * activity with setup and inspect its views, its stored settings or its result and started
 * intents. The search test polls the main looper because the adapter filters on another thread.
 */
package com.talnonix.commondiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnonix.commondiary.giv.GestureImageView;
import com.talnonix.commondiary.settings.AboutActivity;
import com.talnonix.commondiary.settings.HelpActivity;
import com.talnonix.commondiary.settings.SettingsActivity;
import com.talnonix.commondiary.utils.ShowDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.diary.util.DiaryUtils;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryEntry;
import app.resources.DiaryRepository;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.AboutFragment;
import app.settings.HelpFragment;
import app.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    @Before
    public void setUp() {
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        // AppState also holds the stop time that lockDueClosesScreen sets.
        AppState.instance = null;
    }

    // J28: the search lists the diary; an ACTION_SEARCH query becomes the search text and a recent suggestion.
    @Test
    public void searchListsDaysAndTakesSearchQuery() throws Exception {
        DiaryRepository db = DiaryRepository.getInstance(RuntimeEnvironment.getApplication());
        db.saveRate(new DiaryEntry("2020-01-05", 2, 1, "walk in the park", ""));
        db.saveRate(new DiaryEntry("2020-01-10", 4, 3, "reading", ""));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // At least the two saved days; other rows may be present as well.
        assertTrue(list.getAdapter().getCount() >= 2);

        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "walk");
        // Delivered as a new intent to the running activity, as a search from the system would be.
        activity.onNewIntent(search);
        assertEquals("walk", activity.settings.getSearchText());
        assertEquals("walk", ((TextView) activity.findViewById(ViewIds.searched_text)).getText().toString());
        // The adapter's filter runs the query on its own thread.
        for (int i = 0; i < 40 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
    }

    // The delete action of a long-pressed row deletes that day and drops it from the list.
    @Test
    public void deleteActionRemovesDay() {
        DiaryRepository db = DiaryRepository.getInstance(RuntimeEnvironment.getApplication());
        db.saveRate(new DiaryEntry("2020-01-05", 2, 1, "walk in the park", ""));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        int count = list.getAdapter().getCount();
        // Builds row 0 directly from the adapter; its date view carries the day as a tag.
        View row = list.getAdapter().getView(0, null, list);
        String date = (String) row.findViewById(ViewIds.item_date).getTag();
        assertNotNull(date);
        // The long press shows an item list dialog whose item 2 deletes the day.
        new ItemLongClickListener(activity).onItemLongClick(list, row, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertNull(DiaryRepository.getInstance(activity).getRate(date));
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    // A relative range ends today and starts the given number of days earlier.
    @Test
    public void lastWeekRangeStoresSevenDays() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.setDateRange(ViewIds.date_last_week);
        Calendar from = Calendar.getInstance();
        // The expected start is today minus 7 days, formatted as yyyy-MM-dd to match the stored
        // start date.
        from.add(Calendar.DATE, -7);
        assertEquals(ViewIds.date_last_week, activity.settings.getDateRange());
        assertEquals(DiaryUtils.formatCalendar(from, "yyyy-MM-dd"), activity.settings.getStartDate());
        assertEquals(activity.getString(StringIds.last_week),
                ((TextView) activity.findViewById(ViewIds.searched_date_range)).getText().toString());
    }

    // J29: the month grid, and next month from December goes to January of the next year.
    @Test
    public void calendarShowsMonthAndMovesToNext() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        GridView grid = activity.findViewById(ViewIds.gridview);
        // Any month grid has at least 28 day cells.
        assertTrue(grid.getAdapter().getCount() >= 28);
        // Next from 2020-12-01 gives 2021-01, so the year rolls over.
        activity.currentCalendar.set(2020, Calendar.DECEMBER, 1);
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_next));
        assertEquals(2021, activity.currentCalendar.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, activity.currentCalendar.get(Calendar.MONTH));
        // from the 31st the steps still reach the shorter month next to it
        activity.currentCalendar.set(2021, Calendar.MARCH, 31);
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_previous));
        assertEquals(Calendar.FEBRUARY, activity.currentCalendar.get(Calendar.MONTH));
        activity.currentCalendar.set(2021, Calendar.JANUARY, 31);
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_next));
        assertEquals(Calendar.FEBRUARY, activity.currentCalendar.get(Calendar.MONTH));
    }

    // J29: after "today", the grid, the month and a tapped day stay on one calendar.
    @Test
    public void calendarTodayMovesTheGrid() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Two steps back, then today, then one forward: the shown month is next month.
        for (int id : new int[] {ViewIds.menu_previous, ViewIds.menu_previous, ViewIds.menu_today, ViewIds.menu_next}) {
            activity.onOptionsItemSelected(new RoboMenuItem(id));
        }
        Calendar shown = activity.currentCalendar;
        assertEquals(shown.get(Calendar.MONTH), activity.calendarAdapter.month.get(Calendar.MONTH));
        GridView grid = activity.findViewById(ViewIds.gridview);
        // Taps the cell labelled "15"; the result intent then carries the 15th of the shown month
        // as yyyy-MM-dd.
        grid.performItemClick(null, Arrays.asList(activity.calendarAdapter.dayLabels).indexOf("15"), 0);
        shown.set(Calendar.DATE, 15);
        assertEquals(DiaryUtils.formatCalendar(shown, "yyyy-MM-dd"),
                shadowOf(activity).getResultIntent().getStringExtra("selectedDate"));
    }

    // J30: the photo of "imagePath" shows in the GestureImageView.
    @Test
    public void fullImageShowsPhoto() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 PNG into the cache directory so the activity has a real file to
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageActivity.class)
                .putExtra("imagePath", file.getPath());
        FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        GestureImageView view = activity.findViewById(ViewIds.full_image_view);
        assertNotNull(view.getDrawable());
    }

    // A missing photo gives a toast and closes the screen.
    @Test
    public void fullImageMissingFileFinishes() {
        // A path to a file that does not exist.
        Intent intent = new Intent().putExtra("imagePath", "/nowhere/p.png");
        FullImageActivity activity = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(StringIds.photo_not_exist), ShadowToast.getTextOfLatestToast());
    }

    // J31: each screen hosts its fragment.
    @Test
    public void settingsHelpAboutHostTheirFragments() {
        // Each host activity places its fragment in android.R.id.content.
        assertTrue(Robolectric.buildActivity(SettingsActivity.class).setup().get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof SettingsFragment);
        assertTrue(Robolectric.buildActivity(HelpActivity.class).setup().get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof HelpFragment);
        assertTrue(Robolectric.buildActivity(AboutActivity.class).setup().get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof AboutFragment);
    }

    // A screen that comes back after the lock time, with a password set, closes so the main lock shows.
    @Test
    public void lockDueClosesScreen() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setPassword("hash");
        settings.setPasswordEnabled(true);
        settings.editor.putString("settings_key_password_frequency", "1000").commit();
        // Stopped 5000 ms ago against a lock delay of 1000 ms, with a password set and enabled, so
        // the lock is due.
        AppState.getInstance().setStopTime(System.currentTimeMillis() - 5000);
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    // J32: the device id toast.
    @Test
    public void deviceInfoToastsAndroidId() {
        // ShowDeviceInfo shows this ANDROID_ID value in a toast when it is set up.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "abc123");
        Robolectric.buildActivity(ShowDeviceInfo.class).setup();
        assertEquals("abc123", ShadowToast.getTextOfLatestToast());
    }
}
