package app.resources;

import android.view.View;

public class FirstActionClickListener implements View.OnClickListener {

    public final FilterAdapter target;

    /**
     * Opens the date range picker for target.
     */
    public FirstActionClickListener(FilterAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FilterAdapter.showDateRangePicker(target);
    }

}
