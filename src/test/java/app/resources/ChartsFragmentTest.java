/*
 * Opens the charts screen from the drawer and, one at a time, the line chart, the emotion pie and
 * the stacked bars, with a pop back to the list between them. The entries are seeded two months
 * ago and this month, all with emotion 7. Each chart's data sets are checked as counted per month
 * or per emotion. The seeded month strings come from month(), and open() clicks a row of the
 * charts list and idles until the chart fragment is shown.
 */
package app.resources;

import static app.resources.SearchFragmentTest.find;
import static app.resources.SearchFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import app.chart.LineChartFragment;
import app.chart.PieChartFragment;
import app.chart.StackedBarFragment;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.navigation.NavigationView;
import com.talnonix.commondiary.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** J12: the charts list opens the monthly line chart (with its emotion spinner), the emotion pie and the stacked bars. */
@RunWith(RobolectricTestRunner.class)
public class ChartsFragmentTest {

    /**
     * Formats the month that lies the given number of months before now as yyyy-MM; 0 is the
     * current month.
     */
    static String month(int back) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(c.getTime());
    }

    static void open(MainActivity a, int position) {
        ListView list = find(a, ChartsFragment.class).getView().findViewById(ViewIds.charts_list);
        // A click with a null view relies on the list's item-click listener using only the
        // position. Here 0, 3 and 4 open the line, pie and stacked-bar charts.
        list.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void chartsShowEntriesPerMonthEmotionsAndStacks() {
        // Two entries two months ago, one with a date but no time of day, and one this month, all
        // with emotion 7.
        MainActivity a = SearchFragmentTest.start(new DiaryEntry(month(2) + "-03 08:00", 4, 7, "a", ""),
                new DiaryEntry(month(2) + "-20", 2, 7, "b", ""),
                new DiaryEntry(month(0) + "-01 07:00", 3, 7, "c", ""));
        ((NavigationView) a.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(ViewIds.drawer_charts, 0);
        idle();

        open(a, 0);
        LineChartFragment line = find(a, LineChartFragment.class);
        // Selects the spinner row whose attribute index is 7, the emotion all three seeded entries
        // carry.
        for (int i = 0; i < line.emotionSpinner.getCount(); i++) {
            if (((com.talnonix.commondiary.Attribute) line.emotionSpinner.getItemAtPosition(i)).index == 7) {
                line.onItemSelected(line.emotionSpinner, null, i, i);
            }
        }
        // One point per month over the three months: 2 two months ago, 0 last month and 1 this
        // month.
        ILineDataSet perMonth = line.lineChart.getData().getDataSets().get(0);
        assertEquals(3, perMonth.getEntryCount());
        assertEquals(2f, perMonth.getEntryForIndex(0).getY(), 0f);
        assertEquals(0f, perMonth.getEntryForIndex(1).getY(), 0f);
        assertEquals(1f, perMonth.getEntryForIndex(2).getY(), 0f);
        // no entry has emotion 9: an empty chart, whose menu still answers
        line.emotionId = 9;
        line.loadChartData();
        assertNull(line.lineChart.getData());
        line.onOptionsItemSelected(new RoboMenuItem(ViewIds.actionToggleValues));

        // Returns to the charts list so the next row click finds it.
        a.getSupportFragmentManager().popBackStackImmediate();
        open(a, 3);
        PieChartFragment pie = find(a, PieChartFragment.class);
        // this month: the first-run entry (emotion 3) and one with emotion 7
        assertEquals(2, pie.pieChart.getData().getDataSet().getEntryCount());
        // from the 31st the month steps still reach the shorter month next to it
        pie.calendar.set(2021, Calendar.MARCH, 31);
        // The month buttons change the calendar at once, so the check needs no idle.
        pie.getView().findViewById(ViewIds.pie_chart_previous_month_icon).performClick();
        assertEquals(Calendar.FEBRUARY, pie.calendar.get(Calendar.MONTH));
        pie.calendar.set(2021, Calendar.JANUARY, 31);
        pie.getView().findViewById(ViewIds.pie_chart_next_month_icon).performClick();
        assertEquals(Calendar.FEBRUARY, pie.calendar.get(Calendar.MONTH));

        a.getSupportFragmentManager().popBackStackImmediate();
        open(a, 4);
        StackedBarFragment bars = find(a, StackedBarFragment.class);
        IBarDataSet stacks = bars.chart.getData().getDataSets().get(0);
        assertEquals(3, stacks.getEntryCount());
        // yVals holds one slot per emotion, with emotion n at index n - 1, so the two emotion-7
        // entries two months ago fill slot 6.
        assertEquals(2f, stacks.getEntryForIndex(0).getYVals()[6], 0f);
        // this month stacks emotion 3 (first-run entry) and emotion 7
        assertEquals(1f, stacks.getEntryForIndex(2).getYVals()[2], 0f);
        assertEquals(1f, stacks.getEntryForIndex(2).getYVals()[6], 0f);
    }
}
