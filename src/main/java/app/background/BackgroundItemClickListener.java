package app.background;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a background selects it, and tapping the already selected one clears it.
 */
public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {

    public final BackgroundPickerDialog fragment;

    public BackgroundItemClickListener(BackgroundPickerDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectedPosition != position) {
            fragment.applyFileAt(position);
        } else {
            fragment.clearBackground();
            fragment.gridView.clearChoices();
            fragment.gridView.requestLayout();
            // Nothing is selected after a clear, so a third tap on the same item selects it again.
            fragment.selectedPosition = -1;
            return;
        }
        fragment.selectedPosition = position;
    }
}
