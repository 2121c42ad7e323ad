package app.resources;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;

public class StartDateClickListener implements View.OnClickListener {

    public final DateRangeDialogFragment fragment;

    public StartDateClickListener(DateRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragment.getParentFragmentManager()
                .findFragmentByTag(DatePickerFragment.class.getCanonicalName());
        if (prev != null)
            transaction.remove(prev);

        // Seeds the picker with the current start date; process 1 hands the picked date back to the
        // date range dialog, and true marks it as the start picker, while EndDateClickListener
        // passes false.
        DatePickerFragment dateFragment = DatePickerFragment.newInstance(
                1,
                fragment.fromDate.get(Calendar.YEAR),
                fragment.fromDate.get(Calendar.MONTH),
                fragment.fromDate.get(Calendar.DAY_OF_MONTH),
                true);
        // show commits the transaction, including the removal above.
        dateFragment.show(transaction, DatePickerFragment.class.getCanonicalName());

    }

}
