/*
 * Checks the search list that a toolbar query opens. start resets the singletons, writes two
 * startup flags, saves the given entries and then builds the activity, so the diary holds them
 * from the first screen. row lays the RecyclerView out so that holders exist, and tapRowMenu opens
 * a row's action popup and clicks the menu item with a given id. The tests then go through the
 * order toggle, deleting, sharing and the jump to a day in the pager.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;

import com.talnonix.commondiary.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** J9: the toolbar query lists the matching entries in the chosen order; row menu; a row tap shows that day. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /** Starts the app (wizard already proposed) over a diary holding the given entries. */
    static MainActivity start(DiaryEntry... entries) {
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        // Written to the default shared preferences before the activity exists so its startup
        // reads both flags.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("wizard_proposed", true).putBoolean("key_popup_settings", false).commit();
        // Entries are saved before the build so the activity's first query already sees them.
        for (DiaryEntry e : entries) DiaryRepository.getInstance(RuntimeEnvironment.getApplication()).saveRate(e);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the main looper clock by 500 ms, so work posted with a delay up to that also
        // runs, unlike a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static <T> T find(MainActivity a, Class<T> type) {
        return type.cast(a.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName()));
    }

    static String dateAt(SearchFragment f, int position) {
        // Moves the adapter's own cursor, so callers that rely on its position elsewhere see the
        // change.
        f.adapter.cursor.moveToPosition(position);
        return f.adapter.cursor.getString(f.adapter.cursor.getColumnIndex("date"));
    }

    static ResultsAdapter.RowViewHolder row(SearchFragment f, int position) {
        RecyclerView list = f.resultsList;
        // A RecyclerView creates no holders until it is measured and laid out; 1080 by 1920 gives
        // room for the few rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (ResultsAdapter.RowViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static void tapRowMenu(SearchFragment f, int position, int itemId) {
        row(f, position).actionsButton.performClick();
        // The popup's content is a ListView of menu items; the matching id is clicked by its list
        // position.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) items.performItemClick(null, i, i);
        }
        idle();
    }

    @Test
    public void toolbarQueryListsMatchesThenRowMenuAndTap() {
        MainActivity a = start(new DiaryEntry("2020-01-05 08:00", 2, 1, "walk in the park", "1"),
                new DiaryEntry("2020-01-10 09:30", 4, 3, "Long WALK home", "2,5"),
                new DiaryEntry("2020-01-12", 3, 2, "walk again", ""),
                new DiaryEntry("2020-02-01", 5, 3, "reading", "15"));
        SearchView searchView = (SearchView) ((Toolbar) a.findViewById(ViewIds.drawer_toolbar)).getMenu()
                .findItem(ViewIds.menu_daily_search).getActionView();
        searchView.setQuery("walk", true);
        idle();
        SearchFragment f = find(a, SearchFragment.class);
        // Three notes contain "walk" in any case: "walk in the park", "Long WALK home" and "walk
        // again"; "reading" does not.
        assertEquals(3, f.adapter.getItemCount());
        // The default order is newest first, so 2020-01-12 comes first.
        assertEquals("2020-01-12", dateAt(f, 0));
        assertTrue(row(f, 1).notesText.getText().toString().contains("WALK"));

        // Toggles the order to oldest first.
        f.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_search_order));
        assertEquals("2020-01-05 08:00", dateAt(f, 0));

        // In ascending order position 2 is 2020-01-12, which the delete removes from both the
        // database and the list.
        tapRowMenu(f, 2, ViewIds.search_item_delete);
        assertNull(f.database.getRate("2020-01-12"));
        assertEquals(2, f.adapter.getItemCount());
        // Position 1 is now 2020-01-10 09:30; sharing it starts a chooser.
        tapRowMenu(f, 1, ViewIds.search_item_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        View rowView = row(f, 1).rowView;
        long t = SystemClock.uptimeMillis();
        // A real DOWN then UP 50 ms later goes through the row's touch handling instead of
        // performClick.
        rowView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rowView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // The pager moves to the index daysSinceStart gives for that date, and the search fragment
        // is closed.
        assertEquals(AppUtils.daysSinceStart("2020-01-10 09:30", a.config), a.dailyPager.getCurrentItem());
        assertNull(find(a, SearchFragment.class));
    }

    // J9: a row holder that showed an entry without emotion shows the emotion of the next entry it gets
    @Test
    public void recycledRowShowsTheEmotion() {
        // Newest first, position 0 is 2020-01-06 with emotion 4 and position 1 is 2020-01-05 with
        // emotion 0.
        MainActivity a = start(new DiaryEntry("2020-01-05", 2, 0, "walk", ""), new DiaryEntry("2020-01-06", 2, 4, "walk", ""));
        ((SearchView) ((Toolbar) a.findViewById(ViewIds.drawer_toolbar)).getMenu()
                .findItem(ViewIds.menu_daily_search).getActionView()).setQuery("walk", true);
        idle();
        SearchFragment f = find(a, SearchFragment.class);
        ResultsAdapter.RowViewHolder holder = row(f, 0);
        // Binding emotion 0 hides the emotion view; rebinding emotion 4 to the same holder must
        // show it again.
        f.adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.emotionView.getVisibility());
        f.adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.emotionView.getVisibility());
    }
}
