package app.resources;

import android.view.View;

public class DateRangeTitleClickListener implements View.OnClickListener {

    public final FiltersDialogFragment target;

    /**
     * Opens the date range picker for target.
     */
    public DateRangeTitleClickListener(FiltersDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FiltersDialogFragment.showDateRangePicker(target);
    }

}
