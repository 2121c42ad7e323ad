/*
 * Shows a list of upgradable features and, when a row is tapped, opens a FeaturesManagerFragment
 * for that row's sku on the back stack. onCreate turns on the options menu and onCreateOptionsMenu
 * then empties it. onActivityCreated sets the title and sends one screen-view hit. onCreateView
 * wires the row clicks and paints the configured background. openUpgradeScreen is the one path
 * from a click to the pager screen, and it hands over the sku through an arguments bundle.
 */
package app.background;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.AnalyticsApplication;
import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FeaturesListFragment extends Fragment{


    /**
     * Uses the parent fragment manager, so the new screen goes into the host's main_container
     * rather than into this fragment's children; addToBackStack(null) lets Back pop it and return
     * to the list.
     */
    public static void openUpgradeScreen(FeaturesListFragment listFragment, String sku) {
        FragmentTransaction transaction = listFragment.getParentFragmentManager().beginTransaction();
        final Fragment routerFragment = new FeaturesManagerFragment();
        Bundle args = new Bundle();
        // The "sku" key must match the one FeaturesManagerFragment reads in onCreate, which falls
        // back to "diary_no_ads" when the key is missing.
        args.putString("sku", sku);
        routerFragment.setArguments(args);
        // add rather than replace keeps this list fragment in the container underneath the pager
        // screen; the canonical class name serves as the tag.
        transaction.add(ViewIds.main_container, routerFragment, FeaturesManagerFragment.class.getCanonicalName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public FeaturesListFragment() {
        // Required empty public constructor
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getActivity() can be null when the fragment is detached; in that case the title and the
        // analytics hit are both skipped.
        if (getActivity() != null) {
            getActivity().setTitle(StringIds.features);
            // Assumes the Application object is an AnalyticsApplication; any other application
            // class makes this cast throw ClassCastException.
            Tracker tracker = ((AnalyticsApplication) getActivity().getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("FeaturesListF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items the activity or other fragments added, so no menu items show
        // while this list is on screen.
        menu.clear();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.features_list_fragment, container, false);
        ListView featuresList = view.findViewById(ViewIds.features_list);
        featuresList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps row order to a sku: for example, the third row (position 2) opens
                // "diary_charts". Positions above 4 match no case and do nothing.
                switch (position) {
                    case 0:
                        openUpgradeScreen(FeaturesListFragment.this, "diary_no_ads");
                        break;
                    case 1:
                        openUpgradeScreen(FeaturesListFragment.this, "diary_customization");
                        break;
                    case 2:
                        openUpgradeScreen(FeaturesListFragment.this, "diary_charts");
                        break;
                    case 3:
                        openUpgradeScreen(FeaturesListFragment.this, "diary_export");
                        break;
                    case 4:
                        openUpgradeScreen(FeaturesListFragment.this, "diary_package2");
                        break;
                }
            }
        });
        // The background comes from the AppSettings singleton each time the view is built, so it
        // follows the current setting.
        view.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());
        return view;
    }

}
