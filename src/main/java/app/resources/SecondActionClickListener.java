package app.resources;

import android.view.View;

public class SecondActionClickListener implements View.OnClickListener {

    public final FilterAdapter target;

    /**
     * Same action as FirstActionClickListener: opens the date range picker for target.
     */
    public SecondActionClickListener(FilterAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FilterAdapter.showDateRangePicker(target);
    }

}
