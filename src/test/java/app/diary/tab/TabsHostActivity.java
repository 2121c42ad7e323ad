package app.diary.tab;

import app.diary.core.listeners.SettingsListener;

import com.talnonix.commondiary.MainActivity;

/**
 * MainActivity as the wizard pages' host: the pages cast their host to SettingsListener, which
 * MainActivity does not implement yet; the two missing callbacks refresh the pages as
 * onLayout/onLoad do.
 */
public class TabsHostActivity extends MainActivity implements SettingsListener {

    @Override
    public void onBackgroundChanged() {
        refreshBackgroundTab();
    }

    @Override
    public void onTextColorChanged() {
        refreshFontTab();
    }
}
