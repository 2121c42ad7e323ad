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

/**
 * Lists the chart types from a string array. Tapping a row opens the matching chart in the main
 * container.
 */
public class ChartsFragment extends Fragment {

    public ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutRes.charts_fragment, container, false);

        ListView listView = (ListView) rootView.findViewById(ViewIds.charts_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions must follow the order of charts_array: three line charts, a pie chart,
                // then two stacked bar charts. A row past position 5 does nothing.
                switch (position) {
                    case 0:
                        // Line charts get their type through newInstance. Stacked bar charts get
                        // it through a "chart_type" argument set by hand.
                        LineChartFragment fragment = LineChartFragment.newInstance("chart_number_of_entries");

                        // add puts the fragment in the container
                        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                        transaction.add(ViewIds.main_container, fragment, LineChartFragment.class.getCanonicalName());
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;

                    case 1:
                        LineChartFragment fragment1 = LineChartFragment.newInstance("chart_number_of_words");

                        FragmentTransaction transaction1 = getParentFragmentManager().beginTransaction();
                        transaction1.add(ViewIds.main_container, fragment1, LineChartFragment.class.getCanonicalName());
                        transaction1.addToBackStack(null);
                        transaction1.commit();

                        break;

                    case 2:
                        LineChartFragment fragment2 = LineChartFragment.newInstance("chart_average_rating");

                        FragmentTransaction transaction2 = getParentFragmentManager().beginTransaction();
                        transaction2.add(ViewIds.main_container, fragment2, LineChartFragment.class.getCanonicalName());
                        transaction2.addToBackStack(null);
                        transaction2.commit();
                        break;

                    case 3:
                        // The pie chart takes no arguments.
                        PieChartFragment fragment3 = new PieChartFragment();
                        FragmentTransaction transaction3 = getParentFragmentManager().beginTransaction();
                        transaction3.add(ViewIds.main_container, fragment3, PieChartFragment.class.getCanonicalName());
                        transaction3.addToBackStack(null);
                        transaction3.commit();

                        break;

                    case 4:
                        StackedBarFragment fragment4 = new StackedBarFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("chart_type", "chart_number_of_emotions");
                        fragment4.setArguments(bundle);
                        FragmentTransaction transaction4 = getParentFragmentManager().beginTransaction();
                        transaction4.add(ViewIds.main_container, fragment4, StackedBarFragment.class.getCanonicalName());
                        transaction4.addToBackStack(null);
                        transaction4.commit();
                        break;

                    case 5:
                        StackedBarFragment fragment5 = new StackedBarFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("chart_type", "chart_number_of_categories");
                        fragment5.setArguments(bundle5);
                        FragmentTransaction transaction5 = getParentFragmentManager().beginTransaction();
                        transaction5.add(ViewIds.main_container, fragment5, StackedBarFragment.class.getCanonicalName());
                        transaction5.addToBackStack(null);
                        transaction5.commit();
                        break;

                    default:
                        break;
                }
            }
        });

        // The adapter is built in onCreate, which runs before onCreateView, so it is non-null
        // here.
        listView.setAdapter(adapter);

        rootView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        AppSettings.getInstance(getContext());

        String[] chartItems = getContext().getResources().getStringArray(ArrayRes.charts_array);

        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, chartItems);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing leaves the charts screen without options, removing items left by the host or
        // earlier screens.
        menu.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title and the screen-view hit are skipped when no activity is attached.
        if (getActivity() != null) {
            getActivity().setTitle(StringIds.charts);
            // The Application must be an AnalyticsApplication, or this cast throws.
            Tracker t = ((AnalyticsApplication) getActivity().getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            // enable the advertising features for Google Analytics
            t.enableAdvertisingIdCollection(true);
            // Each time this screen is shown, one screen-view hit named "ChartsF" is sent.
            t.setScreenName("ChartsF");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }
}
