/*
 * Draws one stacked bar per month that counts diary rate records, where the stack segments are
 * emotions or categories depending on the "chart_type" argument. onCreate reads that argument,
 * onCreateView configures the chart and spinner, and onActivityCreated calls setAttributes before
 * the first drawChart(0). This order matters because drawChart sizes its stack arrays from
 * maxCategory and labels segments with stackLabels. Picking a spinner item redraws the chart
 * filtered by that item's index, and the placeholder item's index 0 means no filter.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StackedBarFragment extends Fragment implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {

    public DiaryRepository dbHelper;
    public BarChart chart;
    public Spinner spinner;
    /**
     * Compared against "chart_number_of_emotions" and "chart_number_of_categories"; when no
     * arguments are given it stays empty and matches neither value.
     */
    public String chartType = "";
    /**
     * One legend label per stack segment, in the order setAttributes received the axis attributes.
     */
    public String[] stackLabels;
    /**
     * Spinner items, with the "please select" placeholder at position 0.
     */
    public ArrayList<Attribute> attributes;
    /**
     * Largest index among the axis attributes. drawChart makes each bar's stack array this long
     * and stores attribute n at slot n-1, so every counted index must lie between 1 and this
     * value.
     */
    public int maxCategory = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dbHelper = DiaryRepository.getInstance(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            chartType = bundle.getString("chart_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutRes.barchart_fragment, container, false);
        spinner = view.findViewById(ViewIds.spinner);
        spinner.setOnItemSelectedListener(this);

        chart = view.findViewById(ViewIds.chart1);
        chart.setOnChartValueSelectedListener(this);
        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.setNoDataText(getContext().getResources().getString(StringIds.no_data));

        chart.setMaxVisibleValueCount(100);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(14f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(13);
        leftAxis.setValueFormatter(new CategoryFormatter());
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setExtraTopOffset(10f);

        // Set background
        int color = AppSettings.getInstance(getContext()).getBackgroundColor();
        view.setBackgroundColor(color);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Chooses which attribute set forms the stack segments and which one fills the spinner as
        // a filter.
        if (chartType.equals("chart_number_of_emotions")) {
            //set emotions as internal units
            setAttributes(AppConfig.getInstance(getContext()).getEmotionAttributes(), dbHelper.getCategoryAttributes(null),
                    "< " + getContext().getResources().getString(StringIds.category) + " >");
        } else if (chartType.equals("chart_number_of_categories")) {
            //set categories as internal units
            setAttributes(dbHelper.getCategoryAttributes(null), AppConfig.getInstance(getContext()).getEmotionAttributes(),
                    "< " + getContext().getResources().getString(StringIds.emotion) + " >");
        }
        ArrayAdapter<Attribute> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, attributes);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        // Draws once with no filter, because 0 is the placeholder's index.
        drawChart(0);

        Legend legend = chart.getLegend();
        legend.setFormSize(8f);//size of the legend forms/shapes
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);
        legend.setWordWrapEnabled(true);

        if (getActivity() != null) {
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("StackedBarF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Fills the spinner list and stack metadata. The placeholder is inserted at position 0 of the
     * passed internal list itself, and that list then becomes the spinner's items.
     */
    public final void setAttributes(ArrayList<Attribute> axisAttributes, ArrayList<Attribute> internalAttributes, String pleaseSelect) {
        attributes = internalAttributes;
        attributes.add(0, new Attribute(0, pleaseSelect, 0, true));

        stackLabels = new String[axisAttributes.size()];
        int i = 0;
        for (Attribute attribute : axisAttributes) {
            stackLabels[i] = attribute.label;
            // maxCategory only ever grows here and is never reset, so repeated calls keep the
            // largest index seen.
            if (attribute.index > maxCategory) maxCategory = attribute.index;
            i++;
        }
    }

    /**
     * Queries monthly counts and turns them into stacked BarEntries, with one x position per month
     * from the first month to the last, including empty months. A categoryID above 0 restricts the
     * counts to that category (emotion chart) or that emotion (category chart).
     */
    public final void drawChart(int categoryID) {
        ArrayList<Entry> entries;
        String separator = "";

        if (chartType.equals("chart_number_of_emotions")) {
            String selectedCategory = categoryID > 0
                    ? " AND (" + dbHelper.buildMatchCondition("categories", String.valueOf(categoryID)) + ")" : "";
            // Rows arrive sorted by month and then emotion; the month is yyyyMM text that getInt
            // reads as a number such as 202403.
            String query = "SELECT count(*), STRFTIME('%Y%m', date) AS month, emotion FROM rate WHERE emotion > 0 "
                    + selectedCategory + " GROUP BY month, emotion ORDER BY month ASC, emotion ASC";
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
            entries = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Entry fields are repurposed: x holds the count, y the yyyyMM month and data
                    // the emotion index.
                    entries.add(new Entry(cursor.getInt(0), cursor.getInt(1), Integer.valueOf(cursor.getInt(2))));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } else {
            ArrayList<Attribute> categories = dbHelper.getCategoryAttributes(null);
            // Without categories no query is built, so entries stay empty and no bars are added.
            if (categories.size() <= 0) {
                entries = new ArrayList<>();
            } else {
                String selectedEmotion = categoryID > 0 ? " AND emotion = '" + categoryID + "'" : "";
                // one sub-select per category, joined with UNION ALL
                String query = "SELECT count(*), month, categ FROM (";
                for (Attribute category : categories) {
                    // Each sub-select tags its matching rows with one category index, so a record
                    // listed under several categories is counted once for each of them.
                    query = query + separator + "SELECT STRFTIME('%Y%m', date) AS month, " + category.index
                            + " AS categ FROM rate WHERE categories IS NOT NULL AND ("
                            + dbHelper.buildMatchCondition("categories", String.valueOf(category.index)) + ")" + selectedEmotion;
                    separator = " UNION ALL ";
                }
                query = query + ") GROUP BY month, categ ORDER BY month ASC, categ ASC";
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, null);
                entries = new ArrayList<>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        entries.add(new Entry(cursor.getInt(0), cursor.getInt(1), Integer.valueOf(cursor.getInt(2))));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
            }
        }

        int index = 0;
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> vals = new ArrayList<BarEntry>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyyMM");
        DateTime dt = null, dtCurr;

        float[] yVals = new float[maxCategory];
        // Walks the month-sorted entries and gathers one month's counts into yVals. It emits a bar
        // only when the month changes.
        for (Entry e : entries) {
            if (e == null) break;

            // Rounds the float month back to its digits, for example 202403, and parses it as the
            // first of that month.
            dtCurr = formatter.parseDateTime(String.valueOf(Math.round(e.getY())));
            if (dt == null) {
                dt = dtCurr;
            }
            // Same month as the bar being built, so this entry only fills its stack slot.
            if (dt.withTimeAtStartOfDay().isEqual(dtCurr.withTimeAtStartOfDay())) {
                yVals[((int) e.getData()) - 1] = e.getX();
            } else {
                // The month changed, so the finished previous month becomes the bar at x = index.
                xVals.add(dt.toString("MMM yy"));
                vals.add(new BarEntry(index, yVals));
                index++;

                //if some months are missing, fill them up
                int monthsBetween = Months.monthsBetween(dt.withDayOfMonth(1), dtCurr.withDayOfMonth(1)).getMonths();
                if (monthsBetween > 1) {
                    for (int j = 1; j < monthsBetween; j++) {
                        dt = dt.plusMonths(1);
                        xVals.add(dt.toString("MMM yy"));
                        vals.add(new BarEntry(index, 0f));
                        index++;
                    }
                }

                // Starts a new stack array for the new month and records the current entry in it.
                yVals = new float[maxCategory];
                yVals[((int) e.getData()) - 1] = e.getX();
                dt = dtCurr;
            }
        }
        //add last value
        if (dt != null) {
            xVals.add(dt.toString("MMM yy"));
            vals.add(new BarEntry(index, yVals));
        }

        BarDataSet set = new BarDataSet(vals, null);
        if (chartType.equals("chart_number_of_emotions")) {
            // The emotion chart always gets 16 colours, while the category chart gets one colour
            // per category.
            set.setColors(buildColors(16));
        } else if (chartType.equals("chart_number_of_categories")) {
            set.setColors(buildColors(dbHelper.getCategoryAttributes(null).size()));
        }
        set.setStackLabels(stackLabels);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new CategoryFormatter());
        data.setValueTextSize(12f);
        chart.setData(data);
        chart.setFitBars(true);// make the x-axis fit exactly all bars
        chart.getXAxis().setGranularity(1f);
        // xVals holds one "MMM yy" label per bar, in the same order as the bar indices.
        chart.getXAxis().setValueFormatter(new MonthAxisFormatter(xVals.toArray(new String[xVals.size()])));
        chart.animateXY(1500, 1500);
        chart.invalidate();//refresh
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(MenuIds.bar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Flips value-label drawing on every data set.
        if (id == ViewIds.actionToggleValues) {
            for (IBarDataSet set : chart.getData().getDataSets()) {
                BarDataSet bSet = (BarDataSet) set;
                bSet.setDrawValues(!bSet.isDrawValuesEnabled());
            }
            chart.invalidate();
        }

        // Reports every menu item as handled, whether or not it is the toggle.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The placeholder gives index 0, which redraws without a filter.
        Attribute attribute = (Attribute) adapterView.getItemAtPosition(i);
        drawChart(attribute.index);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Joins five ColorTemplate palettes in a fixed order and takes colours from the front of the
     * list.
     */
    public final ArrayList<Integer> buildColors(int numberOfColors) {
        ArrayList<Integer> colours = new ArrayList<>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colours.add(c);
        }
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colours.add(c);
        }
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colours.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS) {
            colours.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colours.add(c);
        }

        ArrayList<Integer> selectedColors = new ArrayList<>();
        int position = 0;
        // Once the combined palette runs out, position wraps to 0, so further colours repeat from
        // the start.
        for (int i = 0; i < numberOfColors; i++) {
            selectedColors.add(colours.get(position));
            position++;
            if (position >= colours.size()) {
                position = 0;
            }
        }

        return selectedColors;
    }

}
