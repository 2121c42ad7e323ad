/*
 * Opens the search list from the drawer, narrows it through the filter dialog, and then clears the
 * filters again. The emotion is picked from the expandable list and the start date from the date
 * range dialog's date picker. The checks then cover the stored settings, the row count and the
 * visibility of the emotions label. Each click is followed by idle so the dialog it opens is
 * attached before find looks it up by tag.
 */
package app.resources;

import static app.resources.SearchFragmentTest.find;
import static app.resources.SearchFragmentTest.idle;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.talnonix.commondiary.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the filter dialog (emotion, date range through the date picker) narrows the list; clear lists all again. */
@RunWith(RobolectricTestRunner.class)
public class FiltersDialogFragmentTest {

    /**
     * Only works once the dialog is shown, since getButton needs the AlertDialog's buttons to
     * exist.
     */
    static void press(androidx.fragment.app.DialogFragment f, int button) {
        ((AlertDialog) f.getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void emotionAndDateRangeFilterTheListAndClearResetsThem() {
        MainActivity a = SearchFragmentTest.start(new DiaryEntry("2020-01-05 08:00", 2, 3, "walk", "1"),
                new DiaryEntry("2020-01-10 09:30", 4, 3, "home", "2,5"),
                new DiaryEntry("2020-02-01", 5, 5, "reading", "15"));
        ((NavigationView) a.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(ViewIds.drawer_list, 0);
        idle();
        SearchFragment search = find(a, SearchFragment.class);
        // Four rows: the three saved entries plus today's first-run entry.
        assertEquals(4, search.adapter.getItemCount());

        search.getView().findViewById(ViewIds.search_filter_icon).performClick();
        idle();
        FiltersDialogFragment filters = find(a, FiltersDialogFragment.class);
        ExpandableListView list = filters.filtersList;
        // With group 0 collapsed and group 1 expanded, the flat positions are group 0 at 0, group
        // 1 at 1 and its children at 2, 3 and 4, so child 2 sits at position 4.
        list.expandGroup(1);
        View child = list.getExpandableListAdapter().getChildView(1, 2, false, null, list);
        list.performItemClick(child, 4, 0);
        assertEquals(3, filters.emotionAttributes.get(2).index);

        filters.getDialog().findViewById(ViewIds.filter_date_range).performClick();
        idle();
        DateRangeDialogFragment range = find(a, DateRangeDialogFragment.class);
        range.dateRangeGroup.check(ViewIds.date_between);
        range.fromButton.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) find(a, DatePickerFragment.class).getDialog();
        // DatePicker months start at 0, so (2020, 0, 6) is 2020-01-06, the start date checked
        // below.
        picker.updateDate(2020, 0, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        press(range, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2020-01-06", filters.startDate);
        press(filters, DialogInterface.BUTTON_POSITIVE);

        assertEquals("3", search.settings.getEmotions());
        assertEquals(ViewIds.date_between, search.settings.getDateRange());
        // emotion 3 from 2020-01-06 on: 2020-01-10 and today's first-run entry
        assertEquals(2, search.adapter.getItemCount());
        assertEquals(View.VISIBLE, search.emotionsText.getVisibility());

        search.getView().findViewById(ViewIds.search_filter_icon).performClick();
        idle();
        // The neutral button clears the filters, so the emotions setting becomes empty and all
        // four rows return.
        press(find(a, FiltersDialogFragment.class), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", search.settings.getEmotions());
        assertEquals(4, search.adapter.getItemCount());
        assertEquals(View.GONE, search.emotionsText.getVisibility());
    }
}
