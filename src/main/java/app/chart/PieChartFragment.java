/*
 * Shows a pie chart of how often each emotion was recorded in one calendar month, read from the
 * "rate" table. The shared calendar field holds the viewed month. The previous and next icons move
 * it by one month and reload the slices through loadPieData, which also rewrites the month label.
 * Tapping a slice shows its entry count in the chart's center, and the options menu toggles
 * values, percentages and the center hole.
 */
package app.chart;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.diary.util.DiaryUtils;
import app.dialogs.AppUtils;
import app.resources.AnalyticsApplication;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.LayoutRes;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.callbacks.MonthChangeListener;

import com.talnonix.commondiary.Attribute;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PieChartFragment extends Fragment implements OnChartValueSelectedListener, MonthChangeListener {

    public PieChart pieChart;
    public TextView monthLabel;
    public DiaryRepository dbHelper;
    /**
     * Starts at the current date; only its year and month select the data shown.
     */
    public Calendar calendar = Calendar.getInstance();
    public ArrayList<Attribute> emotions;
    public Locale locale;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so pieChart and monthLabel already exist when
        // the first month is loaded here.
        loadPieData();
        Legend legend = pieChart.getLegend();
        legend.setWordWrapEnabled(true);
        if (getActivity() != null) {
            // Access the global tracker:
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            // Enable Display Advertising with this tracker for Remarketing, Demographics and Interests reports.
            tracker.enableAdvertisingIdCollection(true);
            // Set the screen name and send a screen view hit:
            tracker.setScreenName("PieChartF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dbHelper = DiaryRepository.getInstance(getContext());
        // The emotion list and locale are read once here and reused for slice labels and month
        // names.
        emotions = AppConfig.getInstance(getContext()).getEmotionAttributes();
        locale = AppUtils.parseLocale(AppSettings.getInstance(getContext()).getAppLanguage());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(MenuIds.pie, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize and inflate the layout:
        int layoutId = LayoutRes.piechart_fragment;

        ViewGroup pieChartView = (ViewGroup) inflater.inflate(layoutId, container, false);

        // Initialize the month navigation components:
        monthLabel = pieChartView.findViewById(ViewIds.pie_chart_current_month_viewed);
        ImageView previousMonthIcon = pieChartView.findViewById(ViewIds.pie_chart_previous_month_icon);
        previousMonthIcon.setOnClickListener(new View.OnClickListener() { // <-- go to the previous month
            @Override
            public void onClick(View v) {
                // January is wrapped by hand to December of the previous year with the day reset
                // to 1; other months step back with add. Viewing January 2024 moves to December 1,
                // 2023.
                if (calendar.get(Calendar.MONTH) <= calendar.getActualMinimum(Calendar.MONTH)) {
                    calendar.set((calendar.get(Calendar.YEAR)-1), calendar.getActualMaximum(Calendar.MONTH), 1);
                } else {
                    calendar.add(Calendar.MONTH, -1);
                }
                loadPieData();
            }
        });
        ImageView nextMonthIcon = pieChartView.findViewById(ViewIds.pie_chart_next_month_icon);
        nextMonthIcon.setOnClickListener(new View.OnClickListener() { // <-- go to the next month
            @Override
            public void onClick(View v) {
                // December wraps to January 1 of the next year; every other month moves forward by
                // one.
                if (calendar.get(Calendar.MONTH) >= calendar.getActualMaximum(Calendar.MONTH)) {
                    calendar.set((calendar.get(Calendar.YEAR) + 1), calendar.getActualMinimum(Calendar.MONTH), 1);
                } else {
                    calendar.add(Calendar.MONTH, 1);
                }
                loadPieData();
            }
        });

        pieChart = pieChartView.findViewById(ViewIds.chart1);
        pieChart.setHoleColor(Color.argb(80, 255, 255, 255));
        // Slices show each emotion's share of the month's total, which RoundedPercentFormatter
        // rounds and ends with "%".
        pieChart.setUsePercentValues(true);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.setNoDataText(getContext().getResources().getString(StringIds.no_data));
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterTextSize(14f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(45f);
        pieChart.setTransparentCircleRadius(50f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true); // <-- rotation by touch gesture
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setTouchEnabled(true);

        pieChartView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());
        return pieChartView;
    }

    public final void updateMonthLabel() {
        int currentYear = calendar.get(Calendar.YEAR);
        // MMMM gives the full month name in the app language, so an English label reads like
        // "March 2024".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM", locale);
        String currentMonth = dateFormat.format(calendar.getTimeInMillis()) + " " + currentYear;
        monthLabel.setText(currentMonth);
    }

    public final void loadPieData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The LIKE prefix keeps rows whose date text starts with the viewed yyyy-MM, and emotion >
        // 0 drops rows without an emotion. Sorting by count descending makes the most frequent
        // emotion the first slice, which takes the first color.
        String query = "SELECT count(*), emotion FROM rate WHERE emotion > 0 AND date LIKE '"
                + DiaryUtils.formatCalendar(calendar, "yyyy-MM") + "%' GROUP BY emotion ORDER BY count(*) DESC";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
        // Each entry holds the number of entries as x and the emotion id as y:
        ArrayList<Entry> values = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    values.add(new Entry(cursor.getInt(0), cursor.getInt(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        for (Entry entry : values) {
            if (entry == null)
                break;
            // The slice value is the count. Its label comes from the emotion id, rounded back to
            // an integer and looked up in the emotions list.
            entries.add(new PieEntry(entry.getX(), AppUtils.joinAttributeLabels(String.valueOf(Math.round(entry.getY())), emotions)));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);

        dataSet.setSliceSpace(3f);

        ArrayList<Integer> colors = new ArrayList<>();
        for (int generatedColor: ColorTemplate.VORDIPLOM_COLORS)
            colors.add(generatedColor);
        for (int generatedColor: ColorTemplate.JOYFUL_COLORS)
            colors.add(generatedColor);
        for (int generatedColor: ColorTemplate.COLORFUL_COLORS)
            colors.add(generatedColor);
        for (int generatedColor: ColorTemplate.PASTEL_COLORS)
            colors.add(generatedColor);
        // Slices take colors from this list in order, starting with the first palette added.
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new RoundedPercentFormatter());
        data.setValueTextSize(12f);
        // A month with no rows still sets a non-null data object, so getData in the options menu
        // has a data set to work on.
        pieChart.setData(data);

        // Clears any highlight left from the previously shown month.
        pieChart.highlightValues(null);
        updateMonthLabel();
        pieChart.animateXY(1500, 1500);
        pieChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;
        // For a pie slice the entry's y holds the slice value, so the center shows that emotion's
        // count for the month, such as "4 entries".
        pieChart.setCenterText(Math.round(e.getY()) + " " + getContext().getResources().getString(StringIds.entries));
    }

    @Override
    public void onNothingSelected() {
        pieChart.setCenterText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.actionToggleValues) {
            List<IPieDataSet> sets = pieChart.getData()
                    .getDataSets();
            for (IDataSet set: sets)
                set.setDrawValues(!set.isDrawValuesEnabled());
            pieChart.invalidate();
        } else if (id == ViewIds.actionTogglePercent) {
            pieChart.setUsePercentValues(!pieChart.isUsePercentValuesEnabled());
            pieChart.invalidate();
        } else if (id == ViewIds.actionToggleHole) {
            if (pieChart.isDrawHoleEnabled())
                pieChart.setDrawHoleEnabled(false);
            else
                pieChart.setDrawHoleEnabled(true);
            pieChart.invalidate();
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }

    @Override
    public void onMonthChanged() {
        // Updates only the label text; slices are reloaded by onActivityCreated and the two month
        // icons.
        updateMonthLabel();
    }
}
