package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** J9: a query lists the matching entries in the stored order; a row tap shows that day. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    SearchTestHostActivity host;
    SearchFragment fragment;

    @Before
    public void setUp() {
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        DiaryRepository db = DiaryRepository.getInstance(RuntimeEnvironment.getApplication());
        db.saveRate(new DiaryEntry("2020-01-05 08:00", 2, 1, "walk in the park", "1"));
        db.saveRate(new DiaryEntry("2020-01-10 09:30", 4, 3, "Long WALK home", "2,5"));
        db.saveRate(new DiaryEntry("2020-02-01", 5, 3, "reading", "15"));

        host = Robolectric.buildActivity(SearchTestHostActivity.class).setup().get();
        fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("search_query", "walk");
        fragment.setArguments(args);
        host.show(fragment);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dateAt(SearchFragment f, int position) {
        f.adapter.cursor.moveToPosition(position);
        return f.adapter.cursor.getString(f.adapter.cursor.getColumnIndex("date"));
    }

    @Test
    public void queryListsMatchesAndOrderToggles() {
        assertEquals("walk", fragment.searchView.getQuery().toString());
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("2020-01-10 09:30", dateAt(fragment, 0));

        fragment.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_search_order));
        assertEquals("ASC", fragment.settings.prefs.getString("search_order", null));
        assertEquals("2020-01-05 08:00", dateAt(fragment, 0));

        // clearing the query lists every entry again (the 3 above and the first-run entry)
        fragment.searchView.setQuery("", false);
        assertEquals(4, fragment.adapter.getItemCount());
    }

    @Test
    public void rowTapShowsThatDay() {
        RecyclerView list = fragment.resultsList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ResultsAdapter.RowViewHolder row =
                (ResultsAdapter.RowViewHolder) list.findViewHolderForAdapterPosition(0);
        assertTrue(row.notesText.getText().toString().contains("WALK"));
        assertEquals(4f, row.ratingBar.getRating(), 0f);

        long t = SystemClock.uptimeMillis();
        row.rowView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.rowView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("2020-01-10 09:30", host.headers.get(0));
    }
}
