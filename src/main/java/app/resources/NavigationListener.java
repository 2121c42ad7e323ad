package app.resources;

import android.view.MenuItem;

import com.talnonix.commondiary.MainActivity;
import com.google.android.material.navigation.NavigationView;

public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    /**
     * Keeps the host activity so navigation handling can reach it later.
     */
    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

}
