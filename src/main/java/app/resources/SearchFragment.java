/*
 * Lists diary entries matching the current search text and filters in a RecyclerView, with a bar
 * that summarises the active filters. The filter values, the search order and the search text are
 * kept in AppSettings preferences, and after each change ResultsAdapter.reloadCursor is called to
 * refresh the list. A query can arrive in the fragment arguments under search_query and is
 * submitted when the options menu is built. Filters are edited in a FiltersDialogFragment opened
 * from the bar or the floating button. The list's scroll position survives recreation through the
 * saved state bundle.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;

import com.talnonix.commondiary.Attribute;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * 
 * Search fragment class to display a list of search results based
 * on number of filters applied
 *
 */
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public RecyclerView resultsList;
    public SearchView searchView;
    public ResultsAdapter adapter;
    public AppSettings settings;
    public DiaryRepository database;
    public String searchText;
    
    public TextView categoriesText;
    public TextView emotionsText;
    public TextView ratingsText;
    public TextView dateRangeText;
    
    public ArrayList<Attribute> emotionList;
    public ArrayList<Attribute> ratingList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            
            // The hint is shown only once: the flag starts true and is set false as soon as the
            // hint is built.
            if (settings.prefs.getBoolean("key_popup_list_row", true)) {
                ViewTarget target = new ViewTarget(ViewIds.search_rv, getActivity());
                Activity activity = getActivity();
                new ShowcaseView.Builder(activity).setTarget(target)
                        .setStyle(StyleIds.CustomShowcaseMaterial)
                        .setContentText(activity.getString(StringIds.popup_list_row))
                        .blockAllTouches()
                        .hideOnTouchOutside()
                        .withMaterialShowcase()
                        .build();
                settings.editor.putBoolean("key_popup_list_row", false);
                settings.editor.commit();
            }
            
            // Sends a screen view hit named SearchF each time the activity is created.
            Tracker tracker = ((AnalyticsApplication) getActivity().getApplication()).getTracker(
                    AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("SearchF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
          
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        settings = AppSettings.getInstance(getContext());
        database = DiaryRepository.getInstance(getContext());
        // Emotion and rating attributes are loaded once here, and setFilterText uses them to turn
        // stored filter values into labels.
        emotionList = AppConfig.getInstance(getContext()).getEmotionAttributes();
        ratingList = AppUtils.buildAttributes(AppConfig.ratingLevels, null, 
                AppConfig.getInstance(getContext()).ratingNames);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(MenuIds.search, menu);
        
        MenuItem searchItem = menu.findItem(ViewIds.menu_search);
        // A new search view is made each time the menu is created. It clears its text when
        // collapsed, which also drops the text filter.
        searchView = new ClearableSearchView(getContext());
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setIconifiedByDefault(true);
        searchItem.setActionView(searchView);

        // check if launch parameters were passed to perform a search
        String query = getArguments().getString("search_query", null);
        // getArguments() is dereferenced above, so the fragment must be created with an arguments
        // bundle. When a query is present, setting it fires onQueryTextChange, which stores the
        // text and reloads the results.
        if (query != null) {
            // expand the search view and submit the passed query
            searchItem.expandActionView();
            searchView.setQuery(query, true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
            final Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.search_fragment, container, false);
        
        resultsList = (RecyclerView) root.findViewById(ViewIds.search_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultsList.setLayoutManager(linearLayoutManager);
            
        // show filter dialog when pressing on bar as well as floating button
        root.findViewById(ViewIds.search_filters_ll)
            .setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    showFilterDialog(SearchFragment.this);
                }
            });
            
        categoriesText = (TextView) root.findViewById(ViewIds.searched_categories_tv);
        emotionsText = (TextView) root.findViewById(ViewIds.searched_emotions);
        ratingsText = (TextView) root.findViewById(ViewIds.searched_ratings);
        dateRangeText = (TextView) root.findViewById(ViewIds.searched_date_range);            
            
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(ViewIds.search_filter_icon);
        fab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showFilterDialog(SearchFragment.this);
            }
        });
        
        adapter = new ResultsAdapter(getContext());
        resultsList.setAdapter(adapter);
        
        // This must run after the adapter and the summary text views are assigned, because it sets
        // their text and calls adapter.reloadCursor().
        updateFilterSummary();
        
        ImageView bg = (ImageView) root.findViewById(ViewIds.search_background);
        AppUtils.setBackgroundImage(getContext(), settings, bg, 
                settings.prefs.getString("settings_key_custom_list_background", null)); 
        
        return root;
    }
    
    /**
     * Shows the filter dialog, replacing a previously shown one.
     */
    public static void showFilterDialog(SearchFragment sf) {
        // Removing any dialog under the same tag in the same transaction leaves at most one filter
        // dialog open. show adds the new dialog and commits the transaction.
        FragmentTransaction ft = sf.getParentFragmentManager().beginTransaction();
        Fragment prev = sf.getParentFragmentManager().findFragmentByTag(FiltersDialogFragment.class.getCanonicalName());
        if (prev != null) {
            ft.remove(prev);
        }

        FiltersDialogFragment filtersDialog = new FiltersDialogFragment();
        filtersDialog.show(ft, FiltersDialogFragment.class.getCanonicalName());
    }

    @Override
    public void onDetach() {
        AppUtils.dismissSafely(null);
        super.onDetach();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        int id = item.getItemId();
        
        if (id == ViewIds.menu_search_order) {
            
            String currentOrder = settings.prefs.getString(
                    "search_order", "DESC");
            // A missing value defaults to DESC and becomes ASC. Any other value becomes DESC, so
            // repeated presses alternate between the two.
            if (currentOrder.equals("DESC")) {
                settings.editor.putString("search_order", 
                        "ASC");
                settings.editor.commit();
            } else {
                settings.editor.putString("search_order", 
                        "DESC");
                settings.editor.commit();
            }
            
            // reapply the current search filters and display the results
            adapter.reloadCursor();
            return true;
            
        } else if (id == ViewIds.menu_search_today) {
            // Scrolls back to the first row of the current results.
            resultsList.smoothScrollToPosition(0);
            return true;
        }   
        
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Updates the summary of the currently selected filters and refreshes
     * the results.
     */
    public void updateFilterSummary() {
        setFilterText(settings.getCategories(), null, categoriesText);
        setFilterText(settings.getEmotions(), emotionList, emotionsText);
        setFilterText(settings.getRatings(), ratingList, ratingsText);
        
        int filterType = settings.getDateRange();
        // A date range of zero or less, or the none option, hides the line. The description text
        // is set either way.
        if (filterType <= 0 || filterType == ViewIds.date_none) {
            dateRangeText.setVisibility(View.GONE);
        } else {
            dateRangeText.setVisibility(View.VISIBLE);
        }
        dateRangeText.setText(AppUtils.describeDateFilter(settings.getDateRange(), 
                settings.getStartDate(), settings.getEndDate(), getResources()));
        
        adapter.reloadCursor();
    }

    /**
     * Shows the given filter values in the text view, or hides the view
     * when no filter values are set.
     */
    public final void setFilterText(String filters, ArrayList<Attribute> options, 
            TextView textView) {
        // Null or empty filters hide the view. Otherwise a null options list sends the filter
        // string to database.getCategoryNames, and a non-null list matches the values to its
        // attribute labels.
        if (filters == null || filters.length() <= 0) {
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            String filterText = options == null ? 
                    database.getCategoryNames(filters) : 
                        AppUtils.joinAttributeLabels(filters, options);
            textView.setText(filterText);
            textView.setVisibility(View.VISIBLE);
        }
    }

    
    public static class ClearableSearchView extends SearchView {
        
        public ClearableSearchView(Context context) {
            super(context);
        }

        @Override
        public void onActionViewCollapsed() {
            // Clearing the text here reaches onQueryTextChange with an empty query, so collapsing
            // the search item also removes the stored text filter.
            setQuery("", false);
            super.onActionViewCollapsed();
        }
        
    }

    @Override
    public boolean onQueryTextChange(String query) {
        String oldSearch = searchText;
        // Empty text is kept as null, so the early returns treat null and empty alike. Going from
        // "a" to empty stores null and reloads, while repeating the same text does nothing.
        searchText = TextUtils.isEmpty(query) ? null : query;
        if (searchText == null && oldSearch == null) return true;
        if (searchText != null && searchText.equals(oldSearch)) return true;
        // commit writes synchronously, so the new text is stored before reloadCursor runs.
        settings.editor.putString("textsearch", searchText);
        settings.editor.commit();
        adapter.reloadCursor();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting needs no extra work because each text change has already reloaded the
        // results.
        return true;
    }

    @Override
    public boolean onClose() {
        // Clearing with submit goes through onQueryTextChange. Returning true stops SearchView's
        // own default close handling.
        if (!TextUtils.isEmpty(searchView.getQuery())) {
            searchView.setQuery(null, true);
        }
        return true;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the layout manager's scroll state is saved. The results are loaded again by
        // updateFilterSummary when the view is recreated.
        Parcelable state = resultsList.getLayoutManager().onSaveInstanceState();
        outState.putParcelable("last_search_position", state);
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("last_search_position");
            // Runs after onCreateView has set the layout manager and the adapter, so the saved
            // scroll position can be applied.
            resultsList.getLayoutManager().onRestoreInstanceState(state);
        }    
    }
}
