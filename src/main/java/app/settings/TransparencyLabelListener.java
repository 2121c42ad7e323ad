/*
 * Seek bar listener that keeps a label showing the current transparency as the localized word plus
 * a percentage; touch start and stop are ignored.
 */
package app.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import app.resources.StringIds;

public class TransparencyLabelListener implements SeekBar.OnSeekBarChangeListener {
    
    public final EntryOptionsFragment owner;
    public final TextView label;
    
    public TransparencyLabelListener(EntryOptionsFragment fragment, TextView label) {
        this.owner = fragment;
        this.label = label;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so changes made in code update the label too; a progress of 40
        // reads "<transparency>: 40%".
        String text = owner.getString(StringIds.transparency) + ": " + progress + '%';
        label.setText(text);
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
    
}
