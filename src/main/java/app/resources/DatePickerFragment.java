/*
 * Shows a date picker dialog and reports the chosen date to the host, which must implement
 * DiaryActionListener. newInstance packs the process code, the initial date and the start flag
 * into the arguments. onCreate reads the process code and the flag back. onCreateDialog reads the
 * date and limits the picker to AppConfig's minimum and maximum dates. onDateSet passes the picked
 * date on, together with the process code and the flag.
 */
package app.resources;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.settings.callbacks.DiaryActionListener;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    public DiaryActionListener listener;
    /**
     * Code forwarded along with the picked date. A value of zero or below means the pick is not
     * reported. It defaults to 1 when the argument is absent.
     */
    public int process;
    public boolean isStartDate;

    /**
     * month is zero-based, as in Calendar and DatePickerDialog, so January is 0.
     */
    public static DatePickerFragment newInstance(int process, int year, int month, int dayOfMonth, boolean isStartDate) {
        DatePickerFragment frag = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("process", process);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("dayOfMonth", dayOfMonth);
        args.putBoolean("isStartDate", isStartDate);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 this overload also casts the host. On newer levels the listener is set by
        // the Context overload further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                listener = (DiaryActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement the listeners");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        process = getArguments().getInt("process", 1);
        isStartDate = getArguments().getBoolean("isStartDate", true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context dialogContext = getContext();
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Samsung devices on API 21-22 get the Holo dialog theme
                dialogContext = new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog);
            }
        }

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Any date part missing from the arguments falls back to today's value for that part.
        int year = getArguments().getInt("year", c.get(Calendar.YEAR));
        int month = getArguments().getInt("month", c.get(Calendar.MONTH));
        int day = getArguments().getInt("dayOfMonth", c.get(Calendar.DAY_OF_MONTH));

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog d = new DatePickerDialog(dialogContext, this, year, month, day);
        // Dates outside AppConfig's range cannot be selected in the picker.
        d.getDatePicker().setMinDate(AppConfig.minDate.getTimeInMillis());
        d.getDatePicker().setMaxDate(AppConfig.maxDate.getTimeInMillis());
        // Asks for spinner wheels instead of the calendar grid.
        d.getDatePicker().setCalendarViewShown(false);
        d.getDatePicker().setSpinnersShown(true);
        d.setTitle("");

        return d;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // A process code of 0 or less suppresses the callback entirely.
        if (process > 0) {
            listener.onDateSet(process, year, month, day, isStartDate);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs on every API level. A host that does not implement DiaryActionListener fails here
        // at attach time, not later in onDateSet.
        try {
            listener = (DiaryActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement the listeners");
        }
    }
}
