package app.resources;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;

public class EndDateClickListener implements View.OnClickListener {
    
    public final DateRangeDialogFragment fragment;

    public EndDateClickListener(DateRangeDialogFragment fragment) {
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
        
        // Seeds the picker with the current end date; process 1 hands the picked date back to the
        // date range dialog, and false marks it as the end picker.
        DatePickerFragment dateFragment = DatePickerFragment.newInstance(
                1,
                fragment.toDate.get(Calendar.YEAR),
                fragment.toDate.get(Calendar.MONTH),
                fragment.toDate.get(Calendar.DAY_OF_MONTH),
                false);
        // show commits the transaction, including the removal above.
        dateFragment.show(transaction, DatePickerFragment.class.getCanonicalName());

    }

}
