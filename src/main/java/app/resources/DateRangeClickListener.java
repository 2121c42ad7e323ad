/*
 * On any click, passes the stored FiltersDialogFragment to its static showDateRangePicker, so one
 * listener instance serves a single filters dialog.
 */
package app.resources;

import android.view.View;

public class DateRangeClickListener implements View.OnClickListener {

    public final FiltersDialogFragment target;

    public DateRangeClickListener(FiltersDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        FiltersDialogFragment.showDateRangePicker(target);
    }

}
