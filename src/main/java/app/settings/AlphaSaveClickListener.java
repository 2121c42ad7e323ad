/*
 * Dialog button handler that saves a seek bar's progress as a transparency setting and then asks
 * the owner's listener to redraw the affected part. The owner's alphaType decides whether the
 * background alpha or the card alpha is written.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.SeekBar;

import app.resources.AppSettings;

public class AlphaSaveClickListener implements DialogInterface.OnClickListener {
    
    public final EntryOptionsFragment owner;
    public final SeekBar seekBar;
    
    public AlphaSaveClickListener(EntryOptionsFragment owner, SeekBar seekBar) {
        this.owner = owner;
        this.seekBar = seekBar;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A value of 1 selects the background alpha; any other value, 0 included, writes the card
        // view alpha.
        if (owner.alphaType == 1) {
            AppSettings settings = AppSettings.getInstance(owner.getContext());
            settings.editor.putInt("settings_key_background_alpha",
                seekBar.getProgress());
            // The value is committed before the refresh so that the redraw reads the new alpha.
            settings.editor.commit();
            
            owner.listener.refreshBackgroundTab();
        } else {
            AppSettings settings = AppSettings.getInstance(owner.getContext());
            settings.editor.putInt("settings_key_card_view_alpha",
                seekBar.getProgress());
            settings.editor.commit();
            
            owner.listener.refreshCardColor();
        }
    }
}
