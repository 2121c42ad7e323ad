/*
 * Shows the search filter dialog, with one expandable section each for categories, emotions and
 * ratings, plus date range text that opens a separate date range dialog. onCreate loads the stored
 * filter values and builds the attribute lists. onCreateDialog marks attributes as selected from
 * the stored id strings and binds them. FilterApplyListener, ClearFiltersListener and
 * CancelListener handle the buttons and use this fragment's fields and prefs directly. onAttach
 * requires the host to implement DiaryActionListener, because apply and clear call
 * refreshSearchFilter on it.
 */
package app.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.settings.callbacks.DiaryActionListener;
import app.dialogs.AppUtils;

import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;
import java.util.Iterator;

public class FiltersDialogFragment extends DialogFragment {

	public DiaryActionListener listener;

	// filtering dates
	public int dateRange, expandedGroup;
	/**
	 * Working copies of the stored date filter; they are read in onCreate and reach preferences
	 * only when FilterApplyListener saves them.
	 */
	public String startDate, endDate;

	/**
	 * Its text is set once from the stored values when the dialog is built.
	 */
	public TextView dateRangeDetails;
	public ExpandableListView filtersList;

	/**
	 * Shared with the list adapter; their selected flags are what FilterApplyListener joins and
	 * ClearFiltersListener resets.
	 */
	public ArrayList<Attribute> categoryAttributes, emotionAttributes, ratingAttributes;

	// db related objects
	public DiaryRepository dataStore;

	// app settings object
	public AppSettings prefs;

	/**
	 * Uses the parent fragment manager, and in the same transaction first removes any dialog
	 * already shown under the same tag, so two never stack.
	 */
	public static void showDateRangePicker(FiltersDialogFragment self) {
		FragmentManager fm = self.getParentFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();
		Fragment prev = self.getParentFragmentManager().findFragmentByTag(DateRangeDialogFragment.class.getCanonicalName());
		if (prev != null) {
			transaction.remove(prev);
		}

		new DateRangeDialogFragment().show(transaction, DateRangeDialogFragment.class.getCanonicalName());
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Below API 23 the host activity is cast here as well, and this throws if it does not
		// implement DiaryActionListener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			try {
				listener = (DiaryActionListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString() + " must implement the listeners");
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog starts from the stored values, so cancelling changes nothing in preferences.
		prefs = AppSettings.getInstance(getContext());
		dateRange = prefs.getDateRange();
		startDate = prefs.getStartDate();
		endDate = prefs.getEndDate();

		dataStore = DiaryRepository.getInstance(getContext());
		// Categories come from the repository. emotionAttributes is filled from
		// AppConfig.getEmotionAttributes, and ratingAttributes is built from the rating levels and
		// rating names.
		categoryAttributes = dataStore.getCategoryAttributes(null);
		emotionAttributes = AppConfig.getInstance(getContext()).getEmotionAttributes();
		AppConfig appConfig = AppConfig.getInstance(getContext());
		// Selection marks for ratings are applied later, in onCreateDialog.
		ratingAttributes = AppUtils.buildAttributes(AppConfig.ratingLevels, null, appConfig.ratingNames);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogLayout = View.inflate(getContext(), LayoutRes.filters_dialog_fragment, null);

		ArrayList<FilterGroup> groups = new ArrayList<FilterGroup>();

		// categories
		FilterGroup group = new FilterGroup();
		group.title = getResources().getString(StringIds.categories);
		// Summary text comes from the stored category ids, not from the current selection flags.
		group.summary = dataStore.getCategoryNames(prefs.getCategories());

		// Selection marks are taken from the saved string.
		AppUtils.selectAttributes(categoryAttributes, prefs.getCategories());

		group.attributes = categoryAttributes;

		groups.add(group);

		// emotions
		group = new FilterGroup();
		group.title = getResources().getString(StringIds.emotions);
		group.summary = AppUtils.joinAttributeLabels(prefs.getEmotions(), this.emotionAttributes);

		// Marks entries as selected from the stored id string before the adapter shows them.
		AppUtils.selectAttributes(emotionAttributes, prefs.getEmotions());

		group.attributes = emotionAttributes;

		groups.add(group);

		// ratings
		group = new FilterGroup();
		group.title = getResources().getString(StringIds.ratings);
		group.summary = AppUtils.joinAttributeLabels(prefs.getRatings(), this.ratingAttributes);

		AppUtils.selectAttributes(ratingAttributes, prefs.getRatings());

		group.attributes = ratingAttributes;

		groups.add(group);

		filtersList = (ExpandableListView) dialogLayout.findViewById(ViewIds.filters_expandable_list);

		TextView filterDateRange = (TextView) dialogLayout.findViewById(ViewIds.filter_date_range);
		// The label and the details text each get a DateRangeClickListener bound to this fragment.
		filterDateRange.setOnClickListener(new DateRangeClickListener(this));

		dateRangeDetails = (TextView) dialogLayout.findViewById(ViewIds.filter_date_range_details);
		// Built from stored preferences rather than from the fragment's working copies.
		dateRangeDetails.setText(AppUtils.describeDateFilter(prefs.getDateRange(), prefs.getStartDate(), prefs.getEndDate(), getResources()));
		dateRangeDetails.setOnClickListener(new DateRangeClickListener(this));

		filtersList.setOnGroupExpandListener(new ExpandGroupListener(this));
		filtersList.setOnChildClickListener(new ChildClickListener(this));
		// The adapter gets the three groups in order: categories, emotions, ratings.
		filtersList.setAdapter(new CategoryFilterAdapter(getContext(), groups));

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(StringIds.select_filters);
		// Each button listener keeps this fragment and reads its fields only when pressed.
		builder.setPositiveButton(StringIds.ok, new FilterApplyListener(this));
		builder.setNeutralButton(StringIds.clear, new ClearFiltersListener(this));
		builder.setNegativeButton(StringIds.cancel, new CancelListener(this));

		builder.setView(dialogLayout);

		return builder.create();
	}


	/**
	 * Throws unless the host implements DiaryActionListener, so the apply and clear buttons can
	 * call listener.refreshSearchFilter.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			listener = (DiaryActionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement the listeners");
		}
	}


	/**
	 * Sets selected to false on every non-null entry and skips null ones. The list is raw, so
	 * entries are cast to Attribute as they are iterated.
	 */
	public static void clearSelections(FiltersDialogFragment self, ArrayList attributes) {
		Iterator<Attribute> itr = attributes.iterator();
		Attribute attribute;
		while (itr.hasNext()) {
			attribute = itr.next();
			if (attribute != null) {
				attribute.selected = false;
			}
		}
	}
}
