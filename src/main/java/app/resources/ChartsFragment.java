/*
 * Shows a list of chart types and opens the chosen chart on top of it. onCreate builds the adapter
 * from the charts_array string array. onCreateView binds the adapter to the list and maps each row
 * position to a chart fragment. onActivityCreated sets the title and reports a screen view to
 * Google Analytics. The fragment declares an options menu but empties it, so no menu items appear
 * while it is shown.
 */
package app.resources;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.chart.LineChartFragment;
import app.chart.PieChartFragment;
import app.chart.StackedBarFragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ChartsFragment extends Fragment {

    /**
     * Created in onCreate, which runs before onCreateView binds it to the list.
     */
    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.charts_fragment, container, false);

        ListView listView = (ListView) rootView.findViewById(ViewIds.charts_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions must follow the order of charts_array. Positions 0 to 2 open a line
                // chart keyed by the string passed to newInstance, 3 opens a pie chart, and 4 and
                // 5 open a stacked bar chart whose chart_type argument picks the data. Any other
                // position does nothing.
                switch (position) {
                    case 0:
                        LineChartFragment entriesChart = LineChartFragment.newInstance("chart_number_of_entries");

                        // add puts the fragment in the container
                        FragmentTransaction entriesTransaction = getParentFragmentManager().beginTransaction();
                        entriesTransaction.add(ViewIds.main_container, entriesChart, LineChartFragment.class.getCanonicalName());
                        // Adding instead of replacing keeps this list beneath the chart. The
                        // back-stack entry lets Back remove the chart and show the list again.
                        entriesTransaction.addToBackStack(null);
                        entriesTransaction.commit();
                        break;

                    case 1:
                        LineChartFragment wordsChart = LineChartFragment.newInstance("chart_number_of_words");

                        FragmentTransaction wordsTransaction = getParentFragmentManager().beginTransaction();
                        // The tag is the class name, so all three line charts share the same tag.
                        wordsTransaction.add(ViewIds.main_container, wordsChart, LineChartFragment.class.getCanonicalName());
                        wordsTransaction.addToBackStack(null);
                        wordsTransaction.commit();

                        break;

                    case 2:
                        LineChartFragment ratingChart = LineChartFragment.newInstance("chart_average_rating");

                        FragmentTransaction ratingTransaction = getParentFragmentManager().beginTransaction();
                        ratingTransaction.add(ViewIds.main_container, ratingChart, LineChartFragment.class.getCanonicalName());
                        ratingTransaction.addToBackStack(null);
                        ratingTransaction.commit();
                        break;

                    case 3:
                        PieChartFragment pieChart = new PieChartFragment();
                        FragmentTransaction pieTransaction = getParentFragmentManager().beginTransaction();
                        pieTransaction.add(ViewIds.main_container, pieChart, PieChartFragment.class.getCanonicalName());
                        pieTransaction.addToBackStack(null);
                        pieTransaction.commit();

                        break;

                    case 4:
                        StackedBarFragment emotionsChart = new StackedBarFragment();
                        Bundle emotionsArgs = new Bundle();
                        emotionsArgs.putString("chart_type", "chart_number_of_emotions");
                        // The stacked bar chart gets its type through the arguments bundle, while
                        // the line charts get theirs through newInstance.
                        emotionsChart.setArguments(emotionsArgs);
                        FragmentTransaction emotionsTransaction = getParentFragmentManager().beginTransaction();
                        emotionsTransaction.add(ViewIds.main_container, emotionsChart, StackedBarFragment.class.getCanonicalName());
                        emotionsTransaction.addToBackStack(null);
                        emotionsTransaction.commit();
                        break;

                    case 5:
                        StackedBarFragment categoriesChart = new StackedBarFragment();
                        Bundle categoriesArgs = new Bundle();
                        categoriesArgs.putString("chart_type", "chart_number_of_categories");
                        categoriesChart.setArguments(categoriesArgs);
                        FragmentTransaction categoriesTransaction = getParentFragmentManager().beginTransaction();
                        categoriesTransaction.add(ViewIds.main_container, categoriesChart, StackedBarFragment.class.getCanonicalName());
                        categoriesTransaction.addToBackStack(null);
                        categoriesTransaction.commit();
                        break;

                    default:
                        break;
                }
            }
        });

        listView.setAdapter(adapter);

        // The background comes from the stored setting each time the view is created.
        rootView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to run and clear the menu.
        setHasOptionsMenu(true);

        AppSettings.getInstance(getContext());

        String[] chartItems = getContext().getResources().getStringArray(ArrayRes.charts_array);

        // Each string becomes one row in the built-in simple_list_item_1 layout, with its text in
        // text1.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, chartItems);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing leaves no options items while the chart list is shown.
        menu.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(StringIds.charts);
            // The cast requires the application class to be AnalyticsApplication. The screen view
            // hit is sent under the screen name "ChartsF".
            Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            // enable the advertising features for Google Analytics
            t.enableAdvertisingIdCollection(true);
            t.setScreenName("ChartsF");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
