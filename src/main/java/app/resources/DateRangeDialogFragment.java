/*
 * Dialog for choosing a date range filter: radio options, plus from and to buttons shown only for
 * the between option. onCreate loads the saved start and end dates from AppSettings.
 * onCreateDialog builds the view and wires the radio group, the two date buttons and OK and Cancel
 * to separate listener classes that each hold this fragment. The OK listener reports the checked
 * option and both Calendars to the host activity through DiaryActionListener, and a host that
 * lacks that interface fails at attach time.
 */
package app.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.settings.callbacks.DiaryActionListener;
import app.diary.util.DiaryUtils;

import java.util.Calendar;

public class DateRangeDialogFragment extends DialogFragment {

    public DiaryActionListener listener;
    public AppSettings options;
    public RadioGroup dateRangeGroup;
    public Button fromButton;
    public Button toButton;
    public Calendar fromDate;
    public Calendar toDate;

    public DateRangeDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = AppSettings.getInstance(getContext());
        // Runs before onCreateDialog in the fragment lifecycle, so fromDate and toDate are ready
        // when the buttons are labelled and when the date pickers read them.
        fromDate = DiaryUtils.parseCalendar(options.getStartDate(), "yyyy-MM-dd");
        toDate = DiaryUtils.parseCalendar(options.getEndDate(), "yyyy-MM-dd");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = View.inflate(getContext(), LayoutRes.search_date_range_dialog_fragment, null);
        dateRangeGroup = dialogView.findViewById(ViewIds.date_range);
        dateRangeGroup.setOnCheckedChangeListener(new DateRangeCheckListener(this));
        fromButton = dialogView.findViewById(ViewIds.date_from);
        // fromLabel substitutes the beginning text when the formatted date comes back empty.
        fromButton.setText(fromLabel(DiaryUtils.formatCalendar(fromDate, "yyyy-MM-dd")));
        fromButton.setOnClickListener(new StartDateClickListener(this));
        toButton = dialogView.findViewById(ViewIds.date_to);
        toButton.setText(toLabel(DiaryUtils.formatCalendar(toDate, "yyyy-MM-dd")));
        toButton.setOnClickListener(new EndDateClickListener(this));
        // Check the saved range option if present in this layout, else the last month option
        RadioButton defaultRadioButton;
        if (dialogView.findViewById(options.getDateRange()) != null)
            defaultRadioButton = dialogView.findViewById(options.getDateRange());
        else
            defaultRadioButton = dialogView.findViewById(ViewIds.date_last_month);
        defaultRadioButton.setChecked(true);
        // The radio listener is attached before setChecked, so the check may already update
        // visibility. The direct call also covers an option that was checked already, where no
        // change event fires.
        setDateFieldsVisibility(defaultRadioButton.getId());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The OK listener reads dateRangeGroup, fromDate and toDate from this fragment at click
        // time, not at build time.
        builder.setPositiveButton(StringIds.ok, new DateRangeOkListener(this));
        builder.setNegativeButton(StringIds.cancel, new DateRangeCancelListener(this));
        builder.setView(dialogView);
        return builder.create();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload sets listener only on releases before Marshmallow, while onAttach(Context)
        // sets it on every release.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {   // < Android Marshmallow
            try {
                listener = (DiaryActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement DiaryActionListener fails attachment with a
            // ClassCastException naming the host.
            listener = (DiaryActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    /**
     * Static entry point for DateRangeCheckListener. It only changes visibility and leaves
     * fromDate and toDate as loaded.
     */
    public static void updateDateFields(DateRangeDialogFragment fragment, int optionId) {
        fragment.setDateFieldsVisibility(optionId);
    }

    public final void setDateFieldsVisibility(int optionId) {

        // Only the between option shows the buttons, and GONE, unlike INVISIBLE, also frees their
        // space. Hidden buttons keep their dates, and OK still reports them.
        if (optionId == ViewIds.date_between) {
            fromButton.setVisibility(View.VISIBLE);
            toButton.setVisibility(View.VISIBLE);
        } else {
            fromButton.setVisibility(View.GONE);
            toButton.setVisibility(View.GONE);
        }
    }

    public final String fromLabel(String dateText) {
        String fromText;
        // dateText must be non-null, as equals is called on it. A formatted yyyy-MM-dd text gives
        // the from string, a space and that text.
        if (!dateText.equals(""))
            fromText = getResources().getString(StringIds.from) + " " + dateText;
        else
            fromText = getResources().getString(StringIds.from) + " " + getResources().getString(StringIds.beginning);
        return fromText;
    }

    public final String toLabel(String dateText) {
        String toText;
        // Mirrors fromLabel, using the to and end strings.
        if (!dateText.equals(""))
            toText = getResources().getString(StringIds.to) + " " + dateText;
        else
            toText = getResources().getString(StringIds.to) + " " + getResources().getString(StringIds.end);
        return toText;
    }

}
