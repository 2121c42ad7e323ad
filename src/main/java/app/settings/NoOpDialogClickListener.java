package app.settings;

import android.content.DialogInterface;

/**
 * Dialog click handler with no action. The owner argument is not stored.
 */
public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    
    public NoOpDialogClickListener(EntryOptionsFragment owner) {
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
