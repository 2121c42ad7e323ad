/*
 * Calls DiaryRepository.queryRates directly with each filter alone and then combined, and compares
 * the dates it returns. setUp adds four entries next to today's first-run entry, so ranges that
 * stop at 2020-12-31 leave that entry out. dates gathers the date column in cursor order and
 * closes the cursor.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The filter branches of DiaryRepository.queryRates that the search list (J9/J10) rests on:
 * text, category, emotion, rating, date range and order, alone and combined.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchQueryRatesTest {

    /**
     * Stands for an unset filter list, in the form a split comma-separated setting takes.
     */
    static final String[] NONE = "".split(",");
    static final String FROM = "2020-01-01";
    static final String TO = "2020-12-31";

    DiaryRepository db;

    @Before
    public void setUp() {
        DiaryRepository.sInstance = null;
        db = DiaryRepository.getInstance(RuntimeEnvironment.getApplication());
        // besides the first-run entry of today (rating 5, emotion 3, categories "5,8")
        db.saveRate(new DiaryEntry("2020-01-05 08:00", 2, 1, "walk in the park", "1"));
        db.saveRate(new DiaryEntry("2020-01-10 09:30", 4, 3, "Long WALK home", "2,5"));
        db.saveRate(new DiaryEntry("2020-02-01", 5, 3, "reading", "15"));
        db.saveRate(new DiaryEntry("2020-03-15 21:00", 1, 7, "rain all day", "3,5,8"));
    }

    List<String> dates(String from, String to, String[] ratings, String[] emotions, String text,
            String[] categories, String order) {
        // Arguments go in the order from, to, ratings, emotions, text, categories, order.
        Cursor c = db.queryRates(from, to, ratings, emotions, text, categories, order);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndex("date")));
        c.close();
        return out;
    }

    @Test
    public void noFilterListsAllInTheGivenOrder() {
        List<String> desc = dates("1950-01-01", "2099-12-31", NONE, NONE, "", NONE, "DESC");
        // Five rows: the four saved entries plus today's; today's is newest, so March is second.
        assertEquals(5, desc.size());
        assertEquals("2020-03-15 21:00", desc.get(1));
        List<String> asc = dates("1950-01-01", "2099-12-31", NONE, NONE, "", NONE, "ASC");
        assertEquals("2020-01-05 08:00", asc.get(0));
        // Today's entry is first in descending order and last in ascending order.
        assertEquals(desc.get(0), asc.get(4));
    }

    @Test
    public void dateRangeIncludesTheWholeEndDay() {
        // A bare "to" date still takes entries later that day: 2020-01-10 09:30 is inside a range
        // ending 2020-01-10.
        assertEquals(List.of("2020-01-05 08:00", "2020-01-10 09:30", "2020-02-01"),
                dates("2020-01-01", "2020-02-01", NONE, NONE, null, NONE, "ASC"));
        assertEquals(List.of("2020-01-10 09:30"),
                dates("2020-01-06", "2020-01-10", NONE, NONE, null, NONE, "ASC"));
    }

    @Test
    public void textMatchesPartOfTheNotesIgnoringCase() {
        assertEquals(List.of("2020-01-10 09:30", "2020-01-05 08:00"),
                dates(FROM, TO, NONE, NONE, "walk", NONE, "DESC"));
    }

    @Test
    public void ratingsAndEmotionsAreOrLists() {
        // Ratings 4 or 5 match 2020-01-10 and 2020-02-01; today's rating 5 entry falls after TO.
        assertEquals(List.of("2020-01-10 09:30", "2020-02-01"),
                dates(FROM, TO, new String[]{"4", "5"}, NONE, null, NONE, "ASC"));
        assertEquals(List.of("2020-01-10 09:30", "2020-02-01", "2020-03-15 21:00"),
                dates(FROM, TO, NONE, new String[]{"3", "7"}, null, NONE, "ASC"));
    }

    @Test
    public void categoryMatchesAWholeIdInTheList() {
        // "5" is found in "2,5" and "3,5,8" but not in "15"
        assertEquals(List.of("2020-01-10 09:30", "2020-03-15 21:00"),
                dates(FROM, TO, NONE, NONE, null, new String[]{"5"}, "ASC"));
        // "1" matches the entry with "1" but not the one with "15"; that one matches only through
        // the id "15".
        assertEquals(List.of("2020-01-05 08:00", "2020-02-01"),
                dates(FROM, TO, NONE, NONE, null, new String[]{"1", "15"}, "ASC"));
    }

    @Test
    public void allFiltersCombine() {
        assertEquals(List.of("2020-01-10 09:30"),
                dates(FROM, TO, new String[]{"4"}, new String[]{"3"}, "walk", new String[]{"5"}, "ASC"));
        // The only rating 2 entry has emotion 1, so adding emotion 3 leaves nothing.
        assertEquals(0, dates(FROM, TO, new String[]{"2"}, new String[]{"3"}, "walk", NONE, "ASC").size());
    }
}
