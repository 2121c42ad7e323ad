/*
 * Cancel button handler of the filter dialog; it leaves the stored filters untouched.
 */
package app.resources;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {

	public CancelListener(FiltersDialogFragment filters) {}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancelled, nothing to do
	}
}
