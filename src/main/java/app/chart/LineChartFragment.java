/*
 * Shows a month-by-month line chart of diary entries read from the "rate" table: entry counts,
 * word totals or average ratings, chosen by the chart-type argument. Two spinners supply an
 * optional category filter and an optional emotion filter. Each selection updates categoryId or
 * emotionId and rebuilds the chart through loadChartData, which is the only code that fills the
 * chart. loadChartData queries one row per month, fills skipped months with zero points, and gives
 * the X axis labels that match each point's index. The options menu then toggles drawing styles on
 * whatever data set is loaded.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.resources.AnalyticsApplication;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.LayoutRes;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.talnonix.commondiary.Attribute;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LineChartFragment extends Fragment implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

        // Argument key and the supported chart types:
        private static final String ARGUMENT_CHART_TYPE = "chart_type";
        /**
         * These values are compared with the string stored under ARGUMENT_CHART_TYPE. The
         * average-rating value also serves as the fallback for any other string.
         */
        private static final String ARGUMENT_NUMBER_OF_ENTRIES = "chart_number_of_entries";
        private static final String ARGUMENT_NUMBER_OF_WORDS = "chart_number_of_words";
        private static final String ARGUMENT_AVERAGE_RATING = "chart_average_rating";

        public LineChart lineChart;
        public Spinner categorySpinner;
        public Spinner emotionSpinner;

        public DiaryRepository dbHelper;
        /**
         * Index of the selected attribute. 0 is the placeholder entry added in onCreateView and
         * means no filter.
         */
        public int categoryId = 0;
        public int emotionId = 0;

        /**
         * Creates a LineChartFragment for the given chart type.
         * @param chartType defines which chart value calculation will be used
         */
        public static LineChartFragment newInstance(final String chartType) {
                // The chart type is kept in the arguments bundle, so it survives re-creation of
                // the fragment and is read back on every loadChartData call.
                LineChartFragment fragment = new LineChartFragment();
                Bundle args = new Bundle();
                args.putString(ARGUMENT_CHART_TYPE, chartType);
                fragment.setArguments(args);
                return fragment;
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The analytics hit is sent only while the fragment is attached to an activity.
        if (getActivity() != null) {
            // Access the global tracker:
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            // Enable Display Advertising with this tracker for Remarketing, Demographics and Interests reports.
            tracker.enableAdvertisingIdCollection(true);
            // Set the screen name and send a screen view hit:
            tracker.setScreenName("LineChartF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            // dbHelper must be set here because onCreateView runs after onCreate and queries
            // category attributes through it straight away.
            dbHelper = DiaryRepository.getInstance(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Clearing first leaves only the items of the line menu, whatever was added before.
            menu.clear();
            inflater.inflate(MenuIds.line, menu);
    }

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Inflate the layout:
                int layoutId = LayoutRes.linechart_fragment;

                ViewGroup lineChartView = (ViewGroup) inflater.inflate(layoutId, container,false);

                // Initialize interface components:

                // "Category" selection spinner (dropdown menu)
                categorySpinner = lineChartView.findViewById(ViewIds.spinner);
                // Both spinners report to this fragment, and onItemSelected tells them apart by
                // view id.
                categorySpinner.setOnItemSelectedListener(this);

                // "Emotion" selection spinner (dropdown menu)
                emotionSpinner = lineChartView.findViewById(ViewIds.spinner2);
                emotionSpinner.setOnItemSelectedListener(this);

                ArrayList<Attribute> categories = dbHelper.getCategoryAttributes(null);
                // The placeholder goes in at position 0 with index 0, so the spinner starts on it
                // and loadChartData treats it as no filter.
                categories.add(0, new Attribute(0, "< " + getResources().getString(StringIds.category) + " >", 0, true));  // <-- default spinner value e.g. "< Category >"
                ArrayList<Attribute> ratings = AppConfig.getInstance(getContext()).getEmotionAttributes();
                ratings.add(0, new Attribute(0, "< " + getResources().getString(StringIds.emotion) + " >", 0, true)); // <-- default spinner value e.g. "< Emotion >"

                // Attach the data adapters to both dropdown menus:
                ArrayAdapter<Attribute> categoryAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, categories);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                categorySpinner.setAdapter(categoryAdapter);

                ArrayAdapter<Attribute> ratingAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, ratings);
                ratingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                emotionSpinner.setAdapter(ratingAdapter);

                // Initialize the line chart component and its formatting styles:
                lineChart = lineChartView.findViewById(ViewIds.chart1);
        lineChart.setOnChartValueSelectedListener(this);
                Description description = new Description();
                description.setText("");
                lineChart.setDescription(description);
        lineChart.setNoDataText(getContext().getResources().getString(StringIds.no_data));

                lineChart.setTouchEnabled(true);
                lineChart.setDragEnabled(true);
                lineChart.setScaleEnabled(true);
                lineChart.setDrawGridBackground(false);
                lineChart.setHighlightPerDragEnabled(true);

                // With pinch zoom off, the X and Y axes can be zoomed separately.
                lineChart.setPinchZoom(false);

                // Apply font styling for the X axis (top):
                XAxis xAxis = lineChart.getXAxis();
                xAxis.setTextSize(14f);
                xAxis.setTextColor(Color.BLACK);
                xAxis.setPosition(XAxis.XAxisPosition.TOP);

                // Apply font styling for the Y axis (left):
                YAxis leftAxis = lineChart.getAxisLeft();
                leftAxis.setTextSize(13f);
                leftAxis.setDrawGridLines(false);

                // Disable unnecessary stuff:
                YAxis rightAxis = lineChart.getAxisRight();
                rightAxis.setEnabled(false);
                Legend legend = lineChart.getLegend();
                legend.setEnabled(false);
                lineChart.setExtraTopOffset(10f);

                lineChartView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());
                return lineChartView;
        }

        /**
         * Keeps the last filter values and chart when a spinner loses its selection.
         */
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

        @Override
    public void onItemSelected(AdapterView<?> parentSpinnerView, View view, int position, long id) {
                // Record the user selections for category & emotion, then regenerate the chart data.
                if (parentSpinnerView.getId() == ViewIds.spinner) {
                        // Position 0 yields index 0, which clears that filter; any other position
                        // yields that attribute's own index. The chart is drawn only from these
                        // calls, so the first draw relies on the spinners reporting their initial
                        // selection once laid out.
                        categoryId = ((Attribute) parentSpinnerView.getItemAtPosition(position)).index;
                        loadChartData();
                } else if (parentSpinnerView.getId() == ViewIds.spinner2) {
                        emotionId = ((Attribute) parentSpinnerView.getItemAtPosition(position)).index;
                        loadChartData();
                }
    }

        public final void loadChartData() {
                // Current filter selections (0 means no filter):
                int category = categoryId;
                int rating = emotionId;

                // The line color is taken from position 0 of this combined list.
                ArrayList<Integer> colors = new ArrayList<>();
                for (int generatedColor: ColorTemplate.COLORFUL_COLORS)
                        colors.add(generatedColor);
                for (int generatedColor: ColorTemplate.VORDIPLOM_COLORS)
                        colors.add(generatedColor);
                for (int generatedColor: ColorTemplate.JOYFUL_COLORS)
                        colors.add(generatedColor);
                for (int generatedColor: ColorTemplate.PASTEL_COLORS)
                        colors.add(generatedColor);

                // A missing or unrecognised chart type falls through to the default case and gives
                // the average-rating chart.
                String chartType = getArguments().getString(ARGUMENT_CHART_TYPE, "");
                // Each active filter adds an AND clause to the "WHERE 1" base, so with no filters
                // every row counts. For example, category 3 with emotion 0 adds only the
                // buildMatchCondition clause on the categories column.
                String filter = (category > 0 ? " AND (" + dbHelper.buildMatchCondition("categories", String.valueOf(category)) + ")" : "")
                        + (rating > 0 ? " AND emotion = '" + rating + "'" : "");
                String query;
                boolean averageValues = false;
                switch (chartType) {
                        case ARGUMENT_NUMBER_OF_ENTRIES:// <-- chart showing the number of entries per month
                                // strftime('%Y%m') groups rows by calendar month, so a date in
                                // March 2024 becomes 202403. The ascending order is needed because
                                // the gap filling below expects months in sequence.
                                query = "SELECT COUNT(*), strftime('%Y%m', date) AS month FROM rate WHERE 1 "
                                        + filter + " GROUP BY month ORDER BY month ASC";
                                break;
                        case ARGUMENT_NUMBER_OF_WORDS:  // <-- chart showing the number of words per month
                                // Words per entry are counted as spaces plus one, then summed per
                                // month. "went for a walk" has 3 spaces and counts as 4, and a
                                // description with no spaces counts as 1.
                                query = "SELECT sum(length(description) - length(replace(description, ' ', '')) + 1), strftime('%Y%m', date) AS month FROM rate WHERE 1 "
                                        + filter + " GROUP BY month ORDER BY month ASC";
                                break;
                        case ARGUMENT_AVERAGE_RATING:   // <-- chart showing the average rating per month
                        default:
                                query = "SELECT AVG(value), STRFTIME('%Y%m', date) AS month FROM rate WHERE 1 "
                                        + filter + " GROUP BY month ORDER BY month ASC";
                                // Column 0 holds a fractional average here, so it is read as a
                                // float instead of an int below.
                                averageValues = true;
                                break;
                }

                // Each entry holds the monthly value as x and the month (yyyyMM) as y:
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
                ArrayList<Entry> entries = new ArrayList<>();
                if (cursor != null) {
                        if (cursor.moveToFirst()) {
                                do {
                                        // The yyyyMM month text is read with getInt, and stored as
                                        // a float it stays exact because such values are far below
                                        // 2^24.
                                        float value = averageValues ? cursor.getFloat(0) : cursor.getInt(0);
                                        entries.add(new Entry(value, cursor.getInt(1)));
                                } while (cursor.moveToNext());
                        }
                        cursor.close();
                }

                ArrayList<String> labels = new ArrayList<>();

                // Generate the line chart values, inserting zero values for months without data:
                ArrayList<Entry> values = new ArrayList<>();
                // counter becomes each point's x position and also the index of its label, so
                // values and labels must always grow together.
                int counter = 0;
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMM");
                DateTime previouslyTrackedTime = null;
                for (Entry entry: entries) {
                        if (entry == null)
                                break;

                        // Rounding restores the yyyyMM integer, which is parsed as the first day
                        // of that month.
                        DateTime currentlyTrackedTime = formatter.parseDateTime(String.valueOf(Math.round(entry.getY())));
                        // For the first month the gap is zero, so no filler points come before it.
                        if (previouslyTrackedTime == null)
                                previouslyTrackedTime = currentlyTrackedTime;

                        // Example: previous 202401 and current 202404 give monthCount 3, so the
                        // loop adds two zero points labelled "Feb 24" and "Mar 24" before the
                        // April point. Consecutive months give 1 and add none.
                        int monthCount = Months.monthsBetween(previouslyTrackedTime.withDayOfMonth(1),
                                currentlyTrackedTime.withDayOfMonth(1)).getMonths();
                        if (monthCount > 1) {
                                for(int i = 1; i < monthCount; i++) {
                                        values.add(new Entry(counter++, 0));
                                        previouslyTrackedTime = previouslyTrackedTime.plusMonths(1);
                                        labels.add(previouslyTrackedTime.toString("MMM yy"));
                                }
                        }
                        // The plotted height is the monthly value, taken from the x slot where it
                        // was stored when read from the cursor.
                        values.add(new Entry(counter++, entry.getX()));
                        labels.add(currentlyTrackedTime.toString("MMM yy"));
                        previouslyTrackedTime = currentlyTrackedTime;
                }

                // A null label is not shown because the legend is disabled in onCreateView.
                LineDataSet lineDataSet = new LineDataSet(values, null);
                lineDataSet.setDrawFilled(true);
                lineDataSet.setDrawCircles(false);
                lineDataSet.setLineWidth(2f);
                lineDataSet.setCircleRadius(5f);
                lineDataSet.setColor(colors.get(0));

                // Finally, generate the line data for the previously computed line chart data set:
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(lineDataSet);
                LineData data = new LineData(dataSets);

                // Average ratings use their own value formatter; all other chart types use the integer formatter.
                if (ARGUMENT_AVERAGE_RATING.equals(chartType))
                        data.setValueFormatter(new StarValueFormatter());
                else
                        data.setValueFormatter(new IntValueFormatter());
                data.setValueTextSize(12f);

                // Apply the prepared data to the chart and reload its interface components:
                if (values.isEmpty()) {
                        lineChart.clear();
                } else
                        lineChart.setData(data);
                // Granularity 1 keeps axis ticks on whole point indices, which MonthAxisFormatter
                // maps to labels. Positions outside the label array render blank.
                lineChart.getXAxis().setGranularity(1f);
                lineChart.getXAxis().setValueFormatter(new MonthAxisFormatter(labels.toArray(new String[labels.size()])));
                lineChart.animateXY(2000, 2000);
                lineChart.invalidate();
        }

        @Override
        public void onValueSelected(Entry e, Highlight h) {
                // Intentionally empty
        }

        @Override
    public void onNothingSelected() {
                // Intentionally empty
        }

        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
                // With no data loaded the list is empty, so each toggle below changes nothing but
                // still reports the item as handled.
                List<ILineDataSet> sets = lineChart.getData() == null ? new ArrayList<ILineDataSet>() : lineChart.getData().getDataSets();

        int id = item.getItemId();
        if (id == ViewIds.actionToggleValues) {
            for (ILineDataSet iSet: sets) {
                                // Every set here was built as a LineDataSet in loadChartData, so
                                // the cast holds.
                                LineDataSet set = (LineDataSet) iSet;
                                set.setDrawValues(!set.isDrawValuesEnabled());
            }
            lineChart.invalidate();
            return true;
        }

        if (id == ViewIds.actionToggleFilled) {
            for (ILineDataSet iSet: sets) {
                                LineDataSet set = (LineDataSet) iSet;
                                if (set.isDrawFilledEnabled())
                                        set.setDrawFilled(false);
                                else
                                        set.setDrawFilled(true);
            }
            lineChart.invalidate();
            return true;
        }

        if (id == ViewIds.actionToggleCircles) {
            for (ILineDataSet iSet: sets) {
                LineDataSet set = (LineDataSet) iSet;
                if (set.isDrawCirclesEnabled())
                    set.setDrawCircles(false);
                else
                    set.setDrawCircles(true);
            }
            lineChart.invalidate();
            return true;
        }

        // Switches between smooth cubic curves and straight segments. Any mode other than cubic
        // switches to cubic.
        if (id == ViewIds.actionToggleCubic) {
            for (ILineDataSet iSet: sets) {
                                LineDataSet set = (LineDataSet) iSet;
                                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER)
                                        set.setMode(LineDataSet.Mode.LINEAR);
                                else
                                        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            }
            lineChart.invalidate();
            return true;
        }

                // Item ids not matched above go to the default handling.
                return super.onOptionsItemSelected(item);
        }

}
