/*
 * Dialog button handler that writes nothing and only hides the soft keyboard for the given text
 * field through AppUtils.toggleKeyboard.
 */
package app.resources;

import android.content.DialogInterface;
import android.widget.EditText;

import app.dialogs.AppUtils;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final EditText input;

    public CancelClickListener(CategoriesFragment fragment, EditText input) {
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.toggleKeyboard(input, false);
    }
}
