/*
 * Forwards each radio change in the date range group to DateRangeDialogFragment.updateDateFields,
 * which shows the from and to buttons only for the between option.
 */
package app.resources;

import android.widget.RadioGroup;

public class DateRangeCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final DateRangeDialogFragment fragment;

    public DateRangeCheckListener(DateRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int optionId) {
        DateRangeDialogFragment.updateDateFields(fragment, optionId);
    }

}
