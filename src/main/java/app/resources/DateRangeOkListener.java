/*
 * OK handler that reports the checked radio id and the fragment's current fromDate and toDate to
 * the host listener; RadioGroup gives -1 when nothing is checked.
 */
package app.resources;

import android.content.DialogInterface;

public class DateRangeOkListener implements DialogInterface.OnClickListener {

    public final DateRangeDialogFragment fragment;

    public DateRangeOkListener(DateRangeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        fragment.listener.onDateFilterSelected(
                fragment.dateRangeGroup.getCheckedRadioButtonId(),
                fragment.fromDate,
                fragment.toDate);
    }

}
