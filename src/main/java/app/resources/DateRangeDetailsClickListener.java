package app.resources;

import android.view.View;

public class DateRangeDetailsClickListener implements View.OnClickListener {

    public final FiltersDialogFragment target;

    /**
     * Same action as DateRangeTitleClickListener: opens the date range picker for target.
     */
    public DateRangeDetailsClickListener(FiltersDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FiltersDialogFragment.showDateRangePicker(target);
    }

}
