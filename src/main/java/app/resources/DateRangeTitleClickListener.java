package app.resources;

import android.view.View;

public class DateRangeTitleClickListener implements View.OnClickListener {

    public final FilterAdapter target;

    /**
     * Opens the date range picker for target.
     */
    public DateRangeTitleClickListener(FilterAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FilterAdapter.showDateRangePicker(target);
    }

}
