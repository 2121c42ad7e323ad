/*
 * Dialog fragment for choosing which weekdays get reminder notifications. The checkboxes start
 * from the stored set of Calendar day strings. DayChoiceListener then edits selectedDays while the
 * dialog is open, and NotificationSaveListener writes selectedDays back and notifies the host
 * through RestartListener.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.AppSettings;
import app.resources.ArrayRes;
import app.resources.StringIds;
import app.settings.callbacks.RestartListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class NotificationDialog extends DialogFragment {
    /**
     * Working copy shared with DayChoiceListener and NotificationSaveListener.
     */
    public Set<String> selectedDays;
    public RestartListener listener;


    @Override
    public void onAttach(Context context) {
        // The host must implement RestartListener. Below M the Activity overload also assigns
        // it.
        super.onAttach(context);
        try {
            listener = (RestartListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                listener = (RestartListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Starts from a copy of the saved set. DayChoiceListener then changes the copy in place as
        // boxes are toggled, so Cancel leaves the stored (or default) set untouched.
        selectedDays = new HashSet<>(AppSettings.getInstance(getContext()).getNotifFrequency());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(StringIds.notif_title);

        int array = ArrayRes.week_days_strings;
        // Index 0 is Monday, matching DayChoiceListener; the labels in week_days_strings must use
        // the same Monday-first order.
        boolean[] checkedDays = new boolean[7];
        for(String day : AppSettings.getInstance(getContext()).getNotifFrequency()) {
            // For example, a stored set {"2", "1"} checks index 0 (Monday) and index 6 (Sunday).
            // Strings that are not day constants check nothing.
            switch (day) {
                case Calendar.MONDAY + "": checkedDays[0] = true; break;
                case Calendar.TUESDAY + "": checkedDays[1] = true; break;
                case Calendar.WEDNESDAY + "": checkedDays[2] = true; break;
                case Calendar.THURSDAY + "": checkedDays[3] = true; break;
                case Calendar.FRIDAY + "": checkedDays[4] = true; break;
                case Calendar.SATURDAY + "": checkedDays[5] = true; break;
                case Calendar.SUNDAY + "": checkedDays[6] = true; break;
            }
        }
        // multi-choice list of the week days
        builder.setMultiChoiceItems(getContext().getResources().getTextArray(array), checkedDays, new DayChoiceListener(this));

        builder.setPositiveButton(StringIds.ok, new NotificationSaveListener(this));
        builder.setNegativeButton(StringIds.cancel, new NotificationCancelListener(this));
        return builder.create();
    }



}
