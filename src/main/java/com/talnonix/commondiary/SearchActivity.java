/*
 * Runs the diary search screen: it reads filter values stored in AppSettings (categories,
 * emotions, ratings, date range, free text and sort order), shows each active filter as an
 * icon-and-label strip, and lists matching day entries from DiaryRepository.queryRates through a
 * SimpleCursorAdapter. The search action view, the date range dialog and the filter dialog each
 * write their result into settings first; the query is then rebuilt from settings and the adapter
 * cursor is swapped. Row actions work on the row held in selectedItem. Lifecycle hooks record
 * pause and stop times in AppState and run the lock check on post-resume, and the password
 * callbacks choose which dialog id AppUtils.showDialog opens next.
 */
package com.talnonix.commondiary;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import androidx.fragment.app.FragmentActivity;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talnonix.commondiary.utils.AppUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.talnonix.handydiary.R;

import app.diary.util.DiaryUtils;
import app.resources.AppSettings;
import app.resources.ArrayRes;
import app.resources.Attachment;
import app.resources.AttrIds;
import app.resources.CategoryFilterAdapter;
import app.resources.DiaryEntry;
import app.resources.DiaryRepository;
import app.resources.FilterGroup;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.PasswordDialogFragment;
import app.settings.SecurityQuestionDialogFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Search screen over diary day entries: filters (categories, emotions, ratings, date range, free
 * text) are persisted in AppSettings and every change re-runs database.queryRates and swaps the
 * adapter cursor, so the settings object is the single source of truth for the current query.
 */
public class SearchActivity extends FragmentActivity implements View.OnClickListener, PasswordCallback, DateRangeListener {

    /**
     * Line limit that toggleItemDescription restores when it collapses an expanded description;
     * read once from settings in onCreate.
     */
    int maxLines;
    private float textSize;
    /**
     * Armed by the first back press while a password or security question dialog is resumed; a
     * second press with it set ends the screen with result code 999.
     */
    boolean backPressedOnce = false;
    ExpandableListView filtersList;
    ToolTipRelativeLayout tooltipLayout;
    AppSettings settings;
    /**
     * Raw stored search order string; sortMode is 1 only when it equals "ASC", so "DESC" or any
     * other value gives 0.
     */
    String sortKey;
    int sortMode;
    /**
     * Row that openSearchItem, deleteSearchItem and toggleItemDescription read child views from;
     * if it is null or lacks those views, their catch blocks log and the action is dropped.
     */
    RelativeLayout selectedItem;

    /* Views */
    private ListView listView;
    private ImageView searchedTextIcon;
    private TextView searchedText;
    private ImageView searchedTextDeleteIcon;
    ImageView categoriesIcon;
    TextView categoriesText;
    ImageView emotionsIcon;
    TextView emotionsText;
    ImageView ratingsIcon;
    TextView ratingsText;
    private ImageView dateRangeIcon;
    private TextView dateRangeText;

    /* Actionbar items */
    private MenuItem searchItem;
    private MenuItem searchOrderItem;

    /* Data */
    static ArrayList<Attribute> ratingFilters;
    static ArrayList<Attribute> emotionFilters;
    ArrayList<Attribute> categories;
    SimpleCursorAdapter resultsAdapter;
    /**
     * Shared repository handle assigned from DiaryRepository.getInstance in onCreate and closed in
     * onDestroy.
     */
    static DiaryRepository database;

    /* Colors */
    static int mainColor;
    static int darkColor;
    int lightColor;
    
    /**
     * Holds the row action dialog built by showItemActions.
     */
    private AlertDialog alertDialog;
    int itemIndex;
    private int dialogTitle;

    GestureDetector gestureDetector;
    
    /**
     * Start and end date listeners are passed to the two DatePickerDialogs built in createDialog.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new StartDateListener(this);
    private DatePickerDialog.OnDateSetListener endDateListener = new EndDateListener(this);
    /**
     * Each watcher is kept in a field so onDestroy can remove the exact instance that onCreate
     * attached; all four are separate SearchTextWatcher objects bound to this activity.
     */
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private TextWatcher categoriesWatcher = new SearchTextWatcher(this);
    private TextWatcher ratingsWatcher = new SearchTextWatcher(this);
    private TextWatcher emotionsWatcher = new SearchTextWatcher(this);
    
	private AdView adView;

    /**
     * Delegates to createDialog, which builds a dialog only for ids 4 and 5 and returns null for
     * any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	return createDialog(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared setup runs before any settings, theme or layout work below.
        AppUtils.setupActivity(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        /* =========================================
         * GET SETTINGS
         * ========================================= */
        settings = AppSettings.getInstance(getApplicationContext());
        maxLines = settings.getLvMaxLines();
        sortKey = settings.getSearchOrder();
        // Example: a stored order of "ASC" gives sortMode 1; anything else gives 0.
        sortMode = sortKey.equals("ASC") ? 1 : 0;

        /* =========================================
         * SET THEME AND STYLE
         * ========================================= */
        setTheme(getResources().getIdentifier("AppTheme"+settings.prefs.getString("settings_key_theme", settings.defaultTheme),"style",getApplicationContext().getPackageName()));
        mainColor = getResources().getColor(AppUtils.resolveThemeAttribute(getTheme(), AttrIds.mainColor));
        darkColor = getResources().getColor(AppUtils.resolveThemeAttribute(getTheme(), AttrIds.darkColor));
        lightColor = getResources().getColor(AppUtils.resolveThemeAttribute(getTheme(), AttrIds.lightColor));
        dialogTitle = AppUtils.resolveThemeAttribute(getTheme(), AttrIds.dialogTitle);

        /* =========================================
         * CUSTOMIZE ACTIONBAR
         * ========================================= */
        // The AppCompat themes hide the window title; the legacy screens keep the platform action bar.
        getTheme().applyStyle(R.style.LegacyActionBarWindow, true);
        // Window features must be requested before setContentView; the platform throws if this is
        // done after content is set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        /* =========================================
         * SET LAYOUT
         * ========================================= */
        setContentView(LayoutIds.search_activity);

        /* =========================================
         * CUSTOMIZE ADS
         * ========================================= */
		adView = (AdView) findViewById(ViewIds.adview);
		// The banner is hidden when ads are not enabled, and no request is loaded into it then.
		boolean adsEnabled = AppUtils.areAdsEnabled(this);
		if (adsEnabled) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);		
		}
        
        /* =========================================
         * CUSTOMIZE ACTIONBAR
         * ========================================= */
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();

        /* =========================================
         * CREATE DATABASE HELPER OBJECT
         * ========================================= */
        database = DiaryRepository.getInstance(getApplicationContext());

        /* =========================================
         * SET BACKGROUND
         * ========================================= */
        AppUtils.setBackgroundImage(this, settings, (ImageView)findViewById(ViewIds.search_background), settings.prefs.getString("settings_key_custom_list_background", null));

        /* =========================================
         * LOAD DATA THAT WILL FILL FILTERING OPTIONS
         * ========================================= */
        // Set all categories
        categories = database.getCategoryAttributes(null);
        // Emotion attributes carry icons; rating attributes are built with null icons. Both take
        // their labels from string arrays.
        emotionFilters = AppUtils.buildAttributes(AppState.emotionValues, AppState.emotionIcons, getResources().getStringArray(ArrayRes.emotions));
        ratingFilters = AppUtils.buildAttributes(AppState.ratingValues, null, getResources().getStringArray(ArrayRes.ratings));

        /* =========================================
         * GET THE LISTVIEW
         * ========================================= */
        listView = (ListView) findViewById(android.R.id.list);

        /* =========================================
         * GET THE LAYOUT VIEWS
         * ========================================= */
        searchedTextIcon = (ImageView)findViewById(ViewIds.searched_text_icon);
        searchedTextIcon.setOnClickListener(this);
        searchedText = (TextView)findViewById(ViewIds.searched_text);
        searchedText.setOnClickListener(this);
        searchedTextDeleteIcon = (ImageView)findViewById(ViewIds.searched_text_delete_icon);
        searchedTextDeleteIcon.setOnClickListener(this);
        // Captured from the search label as laid out, in pixels.
        textSize = searchedText.getTextSize();

        categoriesIcon = (ImageView)findViewById(ViewIds.searched_categories_icon);
        categoriesIcon.setOnClickListener(this);
        categoriesText = (TextView)findViewById(ViewIds.searched_categories_tv);
        categoriesText.setOnClickListener(this);
        emotionsIcon = (ImageView)findViewById(ViewIds.searched_emotions_icon);
        emotionsIcon.setOnClickListener(this);
        emotionsText = (TextView)findViewById(ViewIds.searched_emotions);
        emotionsText.setOnClickListener(this);
        ratingsIcon = (ImageView)findViewById(ViewIds.searched_ratings_icon);
        ratingsIcon.setOnClickListener(this);
        ratingsText = (TextView)findViewById(ViewIds.searched_ratings);
        ratingsText.setOnClickListener(this);
        dateRangeIcon = (ImageView)findViewById(ViewIds.searched_date_range_icon);
        dateRangeIcon.setOnClickListener(this);
        dateRangeText = (TextView)findViewById(ViewIds.searched_date_range);
        dateRangeText.setOnClickListener(this);

        // SRC_ATOP tints only the icons' drawn pixels with the theme main color and keeps their
        // transparency.
        categoriesIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
        emotionsIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
        ratingsIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
        dateRangeIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);
        searchedTextIcon.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);

        // Labels are filled from stored settings before the text watchers are attached below, so
        // these initial setText calls reach no watcher.
        updateFilterLabel(categories, settings.getCategories(), categoriesIcon, categoriesText);
        updateFilterLabel(emotionFilters, settings.getEmotions(), emotionsIcon, emotionsText);
        updateFilterLabel(ratingFilters, settings.getRatings(), ratingsIcon, ratingsText);
        updateDateLabel(settings.getStartDate(), settings.getEndDate(), dateRangeIcon, dateRangeText);
        updateTextLabel(settings.getSearchText(), searchedTextIcon, searchedText, searchedTextDeleteIcon);

        /* =========================================
         * CONFIGURE THE LISTVIEW
         * ========================================= */
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

        /* =========================================
         * SET THE ITEM TOOLTIP
         * ========================================= */
        tooltipLayout = (ToolTipRelativeLayout) findViewById(ViewIds.popup);
        tooltipLayout.getViewTreeObserver().addOnPreDrawListener(new SearchTooltipPreDrawListener(this));


        // Watchers are attached only after the initial labels are set; every later label change
        // made through setText notifies them.
        searchedText.addTextChangedListener(searchTextWatcher);
        categoriesText.addTextChangedListener(categoriesWatcher);
        ratingsText.addTextChangedListener(ratingsWatcher);
        emotionsText.addTextChangedListener(emotionsWatcher);

        // Initial result set. Comma-joined stored selections are split into arrays, for example
        // "1,3" becomes {"1","3"}, while an empty string becomes a one-element array holding "".
        Cursor cursor = database.queryRates(
			settings.getStartDate(), 
			settings.getEndDate(), 
			settings.getRatings().split(","),
			settings.getEmotions().split(","),
			settings.getSearchText(),
			settings.getCategories().split(","), 
			settings.getSearchOrder()
        );
	
		// Paired by position: each cursor column in from fills the view id at the same index in
		// to, so both arrays must keep the same order and length.
		String[] from = new String[] { "date", "value", "emotion", "description" };
		int[] to = new int[] { ViewIds.item_date, ViewIds.item_rating, ViewIds.item_emotion, ViewIds.item_desc }; 
	
		// Flags 0 registers no content observer, so the list only updates when a new cursor is
		// passed to changeCursor.
		resultsAdapter = new SimpleCursorAdapter(this, LayoutIds.search_item, cursor, from, to, 0);
		// Text filtering on the list goes through the filter query provider, and each row's views
		// are bound through the view binder.
		resultsAdapter.setFilterQueryProvider(new AdapterFilterListener(this));
		resultsAdapter.setViewBinder(new AdapterBindListener(this));
		listView.setAdapter(resultsAdapter);
		
		// The request is always built but loaded into the banner only when ads are enabled.
		AdRequest adRequest = new AdRequest.Builder().build();
		if (adsEnabled) adView.loadAd(adRequest);
		
		// The banner above loads only when ads are enabled; this only gates the extra ad shown by AdsHelper when
		// ads were not removed.
		if (!AppState.getInstance().isAdsRemoved()) {
			AdsHelper.show(this);
		}
		
        Log.v("SearchActivity","onCreate fin");
    }

    // App Menu //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflates the search menu, wires the SearchView to this component's searchable
    	// configuration, and attaches the sort order click listener.
    	Log.v("SearchActivity","onCreateOptions begin");

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.search_activity, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Associate searchable configuration with the SearchView
        searchItem = menu.findItem(ViewIds.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Gives the SearchView the searchable configuration of this activity's component, which
        // governs where submitted queries are sent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchOrderItem = menu.findItem(ViewIds.menu_search_order);
        searchOrderItem.setOnMenuItemClickListener(new SearchOrderClickListener(this));
        Log.v("SearchActivity","onCreateOptions end");
        return true;
    }

    // App Menu //
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, and the other two ids open the filter or date range dialog.
        // True is returned for every id, handled or not.
        int id = item.getItemId();

        if(id == android.R.id.home) {
            finish();

        } else if (id == ViewIds.menu_filters) {
        	showFilters();

        } else if (id == ViewIds.menu_date_range) {
        	showDateRangePicker();
        }
        return true;
    }

    /**
     * Id 4 builds a start date picker seeded from the stored start date and bounded below by
     * AppState.minDate. Id 5 builds an end date picker seeded from the stored end date and bounded
     * above by AppState.maxDate. Calendar.MONTH is zero-based, which is the form DatePickerDialog
     * takes. Any other id leaves dpd null and returns null.
     */
    protected AlertDialog createDialog(int id) {
        DatePickerDialog dpd = null;
        
        switch (id) {
            case 4:
                Calendar cal = DiaryUtils.parseCalendar(settings.getStartDate(), "yyyy-MM-dd");
                dpd = new DatePickerDialog(this, startDateListener, 
                		cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.setTitle(getResources().getText(StringIds.select_start_date).toString());
        		dpd.getDatePicker().setMinDate(AppState.minDate.getTimeInMillis());
                break;
            case 5:
                cal = DiaryUtils.parseCalendar(settings.getEndDate(), "yyyy-MM-dd");
                dpd = new DatePickerDialog(this, endDateListener, 
                		cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.setTitle(getResources().getText(StringIds.select_end_date).toString());
        		dpd.getDatePicker().setMaxDate(AppState.maxDate.getTimeInMillis());
                break;
        }
        return dpd;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new search intent rather
        // than the launch intent.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    /**
     * Acts only on ACTION_SEARCH. It marks a search as performed in AppState, saves the query to
     * recent suggestions, collapses the search view and applies the query. The suggestion
     * authority is looked up by the resource name "suggestion_authority".
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        	AppState.getInstance().setSearchPerformed(true);
            String query = intent.getStringExtra(SearchManager.QUERY);
            int searchAuthorityId = getResources().getIdentifier("suggestion_authority", "string", getApplicationContext().getPackageName());
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getApplicationContext(), getResources().getString(searchAuthorityId), SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.saveRecentQuery(query, null);
            searchItem.collapseActionView();
            applySearchQuery(query);
        }
    }

    /**
     * Stores the query in settings before updating the label, so anything triggered by the label's
     * text watcher already sees the new value.
     */
    private void applySearchQuery(String newQuery){
        settings.setSearchText(newQuery);
        updateTextLabel(newQuery, searchedTextIcon, searchedText, searchedTextDeleteIcon);
    }

    /**
     * The day is found through the date string held as the tag of the row's date view. The photo
     * files are removed, then the list is re-queried from settings so the deleted day leaves the
     * results.
     */
    final void deleteSearchItem() {
        try {
            String date = (String)((TextView)selectedItem.findViewById(ViewIds.item_date)).getTag();
            DiaryEntry entry = database.getRate(date);
            // deleteRate runs before the null check, so it receives entry even when no day was
            // found for the date.
            database.deleteRate(entry);

            List<Attachment> photos;
            // Photos are fetched after the day row was deleted and their files removed one by
            // one; only runs when a day was found.
            if (entry != null) {
                photos = database.getPhotos(entry);
                for (Attachment photo : photos) {
                	DiaryUtils.deleteFile(this, "photos", photo.name);
                }
            }

            // Same query as in onCreate, rebuilt from the current settings so every active filter
            // still applies after the delete.
            Cursor cursor = database.queryRates(
            		settings.getStartDate(), 
        			settings.getEndDate(), 
        			settings.getRatings().split(","),
        			settings.getEmotions().split(","),
        			settings.getSearchText(),
        			settings.getCategories().split(","), 
        			settings.getSearchOrder()
            );
            // The new cursor is handed to the adapter through changeCursor, the same path
            // used after every filter change.
            resultsAdapter.changeCursor(cursor);

            // The toast is shown only if every step above completed without an exception.
            AppUtils.showToast(this, getResources().getString(StringIds.entry_deleted));

        }catch (Exception e){
            Log.e("SearchActivity", "searchItemDelete - Cannot get the selected index");
        }
    }

    /**
     * Returns the row's date to the calling activity as the "selectedDate" extra with RESULT_OK
     * and closes this screen; on failure, nothing is returned and the screen stays open.
     */
    final void openSearchItem() {
        try {
            String date = (String)((TextView)selectedItem.findViewById(ViewIds.item_date)).getTag();
            Intent intent = new Intent();
            intent.putExtra("selectedDate", date);
            setResult(RESULT_OK, intent);
            finish();

        }catch (Exception e){
            Log.e("SearchActivity", "searchItemOpen - Cannot get the selected index");
        }
    }

    /**
     * A Boolean tag on the description view records whether it is expanded, and a missing tag
     * counts as collapsed. Example: first call, tag null, so the line limit is lifted and the tag
     * becomes true. Second call, tag true, so the limit goes back to maxLines and the tag becomes
     * false.
     */
    final void toggleItemDescription() {
        try {
            TextView itemDesc = (TextView)selectedItem.findViewById(ViewIds.item_desc);
            boolean expanded;

            if (itemDesc.getTag() != null) {
                expanded = (Boolean) itemDesc.getTag();
            } else {
                expanded = false;
            }
            if(expanded) {
                itemDesc.setMaxLines(maxLines);
                itemDesc.setTag(false);
            }
            else {
                itemDesc.setMaxLines(Integer.MAX_VALUE);
                itemDesc.setTag(true);
            }

        }catch (Exception e){
            Log.e("SearchActivity", "searchItemExpand - Cannot get the selected index");
        }
    }

    final void showItemActions() {
        // The themed wrapper gives the dialog the title style resolved from the theme in onCreate.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogTitle));
        builder.setTitle(StringIds.select_action);
        // Picking an entry from the search_item_actions array is handled by ItemActionListener.
        builder.setItems(ArrayRes.search_item_actions, new ItemActionListener(this));
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds an expandable dialog with three groups in a fixed order: categories, emotions,
     * ratings. The OK, Clear and Cancel buttons go to their own listener classes, and the group
     * and child listeners are attached before the adapter is set.
     */
    private void showFilters() {
		// Wrap the context with a ContextThemeWrapper so the dialog uses the themed title style
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogTitle));
		builder.setTitle(getResources().getText(StringIds.select_filters).toString());
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    // The view passed as root is looked up in the current layout.
	    View layout = inflater.inflate(LayoutIds.filters_expandable_list, (ViewGroup) findViewById(ViewIds.filters_expandable_layout_root));
	    filtersList = (ExpandableListView) layout.findViewById(ViewIds.filters_expandable_list);

	    filtersList.setOnGroupExpandListener(new FilterGroupExpandListener(this));
	    filtersList.setOnChildClickListener(new FilterChildClickListener(this));

	    builder.setPositiveButton(getResources().getString(StringIds.ok), new FilterPositiveListener(this));
	    builder.setNeutralButton(getResources().getString(StringIds.clear), new FilterClearListener(this));
	    builder.setNegativeButton(getResources().getString(StringIds.cancel), new FilterCancelListener(this));

	    ArrayList<FilterGroup> list = new ArrayList<FilterGroup>();
	    FilterGroup categoryGroup = new FilterGroup();
	    categoryGroup.title = getResources().getString(StringIds.categories);
	    // The summary is built from the stored checked string before selectAttributes, so it reflects
	    // saved state, not unsaved clicks.
	    categoryGroup.summary = AppUtils.joinAttributeLabels(settings.getCategories(), categories);
	    // The field is replaced by the list that selectAttributes returns, and that same list
	    // becomes the group's attributes, so the field and the dialog group refer to one list.
	    categories = AppUtils.selectAttributes(categories, settings.getCategories());
	    categoryGroup.attributes = categories;

	    FilterGroup emotionGroup = new FilterGroup();
	    emotionGroup.title = getResources().getString(StringIds.emotions);
	    emotionGroup.summary = AppUtils.joinAttributeLabels(settings.getEmotions(), emotionFilters);
	    // Same summary-then-select order as categories, based on the stored emotions string.
	    emotionFilters = AppUtils.selectAttributes(emotionFilters, settings.getEmotions());
	    emotionGroup.attributes = emotionFilters;

	    FilterGroup ratingGroup = new FilterGroup();
	    ratingGroup.title = getResources().getString(StringIds.ratings);
	    ratingGroup.summary = AppUtils.joinAttributeLabels(settings.getRatings(), ratingFilters);
	    // Same summary-then-select order as categories, based on the stored ratings string.
	    ratingFilters = AppUtils.selectAttributes(ratingFilters, settings.getRatings());
	    ratingGroup.attributes = ratingFilters;

	    // The group order set here is the order the filter adapter receives.
	    list.add(categoryGroup);
	    list.add(emotionGroup);
	    list.add(ratingGroup);

	    CategoryFilterAdapter adapter = new CategoryFilterAdapter(this, list);
	    filtersList.setAdapter(adapter);

	    builder.setView(layout);

		builder.create().show();

    }

    /**
     * Computes a from/to pair for the chosen range type, with "to" defaulting to today. Relative
     * ranges move only the start: last week is seven days back, last month is 30 days, the
     * trimester is 90 days, and this year resets the day of year to 1. The none type spans
     * 1950-01-01 to 2099-12-31, and between reuses the stored dates. An unknown id falls back to
     * 30 days and is rewritten to date_last_month so the stored type and label match.
     */
    public void setDateRange(int checkedItem){
        Calendar dateFrom = Calendar.getInstance();
        Calendar dateTo = Calendar.getInstance();

        if (checkedItem == ViewIds.date_none) {
            dateFrom = DiaryUtils.parseCalendar("1950-01-01", "yyyy-MM-dd");
            dateTo = DiaryUtils.parseCalendar("2099-12-31", "yyyy-MM-dd");
        } else if (checkedItem == ViewIds.date_last_week) {
            dateFrom.add(Calendar.DATE, -7);
        } else if (checkedItem == ViewIds.date_last_two_weeks) {
            dateFrom.add(Calendar.DATE, -14);
        } else if (checkedItem == ViewIds.date_last_month) {
            dateFrom.add(Calendar.DATE, -30);
        } else if (checkedItem == ViewIds.date_last_trimester) {
            dateFrom.add(Calendar.DATE, -90);
        } else if (checkedItem == ViewIds.date_this_year) {
            dateFrom.set(Calendar.DAY_OF_YEAR, 1);
        } else if (checkedItem == ViewIds.date_between) {
            dateFrom = DiaryUtils.parseCalendar(settings.getStartDate(), "yyyy-MM-dd");
            dateTo = DiaryUtils.parseCalendar(settings.getEndDate(), "yyyy-MM-dd");
        } else {
            dateFrom.add(Calendar.DATE, -30);
            checkedItem = ViewIds.date_last_month;
        }
        String dateFromString = DiaryUtils.formatCalendar(dateFrom, "yyyy-MM-dd");
        String dateToString = DiaryUtils.formatCalendar(dateTo, "yyyy-MM-dd");
        // The range type must be stored before updateDateLabel runs, because the label is chosen
        // from settings.getDateRange() rather than from the arguments.
        settings.setDateRangeType(checkedItem);
        settings.setStartDate(dateFromString);
        settings.setEndDate(dateToString);
        updateDateLabel(dateFromString, dateToString, dateRangeIcon, dateRangeText);

        // The query re-runs with the new dates and every other stored filter, and the cursor is
        // swapped in the same way as after a delete.
        Cursor cursor = database.queryRates(
        		settings.getStartDate(), 
    			settings.getEndDate(), 
    			settings.getRatings().split(","),
    			settings.getEmotions().split(","),
    			settings.getSearchText(),
    			settings.getCategories().split(","), 
    			settings.getSearchOrder()
        );
        resultsAdapter.changeCursor(cursor);
    }
    
    public void refresh() {
    }
    
    private void showDateRangePicker(){
    	// The dialog receives settings and this activity as its listener; it is shown through the
    	// support fragment manager under the tag "dialog".
    	DateRangeDialog.newInstance(settings, this, StringIds.date_range).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Unchecks every attribute in place; an entry that is missing is logged and
     * skipped so the rest are still cleared.
     */
    void clearFilterAttributes(ArrayList<Attribute> attributes){
        // The size is read once, and each entry's flag is cleared on the shared objects, so any
        // group that holds the same list shows the change.
        int size = attributes.size();
        for(int i=0; i<size; i++){
            try {
                attributes.get(i).selected = false;
            } catch (Exception e){
                Log.e("SearchActivity", "clearFilterAttributes - attribute is null");
            }
        }
    }

    /**
     * Hides the label and icon when nothing is checked or the attribute list is null or empty.
     * Otherwise it shows the labels that joinAttributeLabels builds from the comma-joined checked
     * string.
     */
    void updateFilterLabel(ArrayList<Attribute> attributes, String attributesChecked, ImageView icon, TextView text) {
        if(attributesChecked == null || attributesChecked.equals("") || attributes == null || attributes.size() <= 0) {
	        text.setText("");
	        text.setVisibility(View.GONE);
	        icon.setVisibility(View.GONE);
	        return;
        }
        text.setText(AppUtils.joinAttributeLabels(attributesChecked, attributes));
        text.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * The label comes from the stored range type. The date arguments matter only for the between
     * type, where the sentinel dates 1950-01-01 and 2099-12-31 are shown as the beginning and end
     * words. Example: between with a stored start of 1950-01-01 reads "from", then the beginning
     * word, then "to" and the end date. Unknown types hide the strip.
     */
    private void updateDateLabel(String startDate, String endDate, ImageView icon, TextView text) {
        int dateRangeType = settings.getDateRange();
        String label;

        if (dateRangeType == ViewIds.date_none) {
            text.setText("");
            text.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        } else if (dateRangeType == ViewIds.date_last_week) {
            text.setText(getResources().getString(StringIds.last_week));
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else if (dateRangeType == ViewIds.date_last_two_weeks) {
            text.setText(getResources().getString(StringIds.last_two_weeks));
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else if (dateRangeType == ViewIds.date_last_month) {
            text.setText(getResources().getString(StringIds.last_month));
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else if (dateRangeType == ViewIds.date_last_trimester) {
            text.setText(getResources().getString(StringIds.last_trimester));
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else if (dateRangeType == ViewIds.date_this_year) {
            text.setText(getResources().getString(StringIds.this_year));
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else if (dateRangeType == ViewIds.date_between) {
            label = getResources().getString(StringIds.from) + " ";

            if (startDate.equals("1950-01-01")) {
                label += getResources().getString(StringIds.beginning);
            } else {
                label += startDate;
            }
            label += " " + getResources().getString(StringIds.to2) + " ";
            if (endDate.equals("2099-12-31")) {
                label += " " + getResources().getString(StringIds.end);
            } else {
                label += endDate;
            }
            text.setText(label);
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else {
            text.setText("");
            text.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null query hides the text, its icon and the delete icon together; any other
     * value shows all three with the query as the text.
     */
    private void updateTextLabel(String searchQuery, ImageView icon, TextView text, ImageView filterDeleteIcon) {

        if(searchQuery == null || searchQuery.equals("")) {
            text.setText("");
            text.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            filterDeleteIcon.setVisibility(View.GONE);
        } else {
            text.setText(searchQuery);
            text.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            filterDeleteIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {

        // Each watcher is removed by the same instance that onCreate attached; the null checks
        // cover a destroy that happens before those fields or views were set.
        if(searchedText != null && searchTextWatcher != null) {
            searchedText.removeTextChangedListener(searchTextWatcher);
        }
        if(ratingsText != null && ratingsWatcher != null) {
            ratingsText.removeTextChangedListener(ratingsWatcher);
        }
        if(emotionsText != null && emotionsWatcher != null) {
            emotionsText.removeTextChangedListener(emotionsWatcher);
        }
        if(categoriesText != null && categoriesWatcher != null) {
            categoriesText.removeTextChangedListener(categoriesWatcher);
        }
        // Closes the shared repository handle; the handle is a static field.
        if (database != null) {
            database.close();
        }
		if (adView != null) {
			// Child views are cleared before the banner is destroyed.
			adView.removeAllViews();
			adView.destroy();
		}
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {

        // The three search text views each clear the query, and the two date range views open the
        // range dialog. Every other registered view, meaning the category, emotion and rating
        // icons and labels, opens the filter dialog.
        int viewId = v.getId();

		if (viewId == ViewIds.searched_text_icon) {
			// The search text icon, text and delete icon all clear the search text
            applySearchQuery("");

		} else if (viewId == ViewIds.searched_text) {

            applySearchQuery("");

		} else if (viewId == ViewIds.searched_text_delete_icon) {

            applySearchQuery("");

		} else if (viewId == ViewIds.searched_date_range_icon
				|| viewId == ViewIds.searched_date_range) {

			// The date range icon and text open the date range dialog
            showDateRangePicker();

		} else {

			// Any other view opens the filters dialog
            showFilters();

		}

	}
	
	@Override
	public void onPause() {
		// The banner is paused before the superclass call.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Pause and stop times go to AppState; checkLock in onPostResume uses the shared state
		// when the screen comes back.
		AppState.getInstance().setPausedActivity(getClass().getSimpleName(), System.currentTimeMillis());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		// Runs after resume so the lock check sees the pause time recorded in onPause and the stop
		// time recorded in onStop.
		AppUtils.checkLock(this, settings, AppState.getInstance());
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Start the activity tracking
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
    	// The stop time is recorded before the superclass call.
    	AppState.getInstance().setStopTime(Calendar.getInstance().getTimeInMillis());
        super.onStop();
        // Stop the activity tracking
        EasyTracker.getInstance(this).activityStop(this);
    }

	@Override
	public void disablePassword(String password) {
		// Compares the SHA-1 hex of the entered password with the stored value. On a match, the
		// password and the enabled flag are cleared before dialog 0 is shown. On a mismatch,
		// dialog 21 is shown with the stored question.
		if (AppUtils.sha1Hex(password).equals(settings.getPassword())) {
			// Correct password: remove it
			settings.setPassword("");
			settings.setPasswordEnabled(false);
			AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
		} else {
			// Wrong password: ask to repeat it
			AppUtils.showDialog(21, settings.getQuestion(), getSupportFragmentManager());
		}
	}

	@Override
	public void showNotice() {
		// Opens dialog id 10 through the support fragment manager.
		AppUtils.showDialog(10, "N/A", getSupportFragmentManager());
	}

	@Override
	public void verifyAnswer(String password) {
		// Uses the same SHA-1 hex comparison: a mismatch opens dialog 11 and a match opens dialog
		// 0.
		if (!AppUtils.sha1Hex(password).equals(settings.getPassword())) {
			// Wrong password
			AppUtils.showDialog(11, "N/A", getSupportFragmentManager());
		} else {
			// The password is correct
			AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
		}
	}

	@Override
	public void showRecoveryInfo() {
		// Opens dialog id 20 with the stored security question as its text.
		AppUtils.showDialog(20, settings.getQuestion(), getSupportFragmentManager());
	}
	
	@Override
	public void onBackPressed() {
		// The dialogs are found by the fragment tags "password" and "question". Back behaves
		// normally unless one of them is resumed; then two presses are needed to leave.
		PasswordDialogFragment pwdDialog = 
			(PasswordDialogFragment) getSupportFragmentManager().findFragmentByTag("password");
		SecurityQuestionDialogFragment questionDialog = 
				(SecurityQuestionDialogFragment) getSupportFragmentManager().findFragmentByTag("question");
		if ((pwdDialog == null || !pwdDialog.isResumed()) && (questionDialog == null || !questionDialog.isResumed())) {
			super.onBackPressed();
		} else {
			// The flag is set after this check, so the first press only arms it; the exiting press
			// returns after finish().
			if (backPressedOnce) {
				Intent intent = new Intent();
				// The caller receives result code 999 with an empty intent.
				setResult(999, intent);
				finish();
				return;
			}
			backPressedOnce = true;
			AppUtils.showToast(this, getResources().getString(StringIds.double_back_exit));
			// Posts a BackExitResetTask to run 2000 ms after the first press.
			new Handler().postDelayed(new BackExitResetTask(this), 2000);
		}
	}
    
}
