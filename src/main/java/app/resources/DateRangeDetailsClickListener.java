package app.resources;

import android.view.View;

public class DateRangeDetailsClickListener implements View.OnClickListener {

    public final FilterAdapter target;

    /**
     * Same action as DateRangeTitleClickListener: opens the date range picker for target.
     */
    public DateRangeDetailsClickListener(FilterAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FilterAdapter.showDateRangePicker(target);
    }

}
