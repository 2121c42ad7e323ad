/*
 * Handles drawer menu picks for MainActivity. It closes the drawer, then does one of three things:
 * it clears the back stack to return to the day pages, shares a recommendation text through a
 * chooser, or adds the chosen screen on top of main_container and records it on the back stack. It
 * returns false only for ids it does not know, so the menu leaves those unhandled.
 */
package app.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnonix.commondiary.MainActivity;
import com.google.android.material.navigation.NavigationView;

import app.background.BackgroundsFragment;
import app.background.ExportFragment;
import app.background.FeaturesListFragment;
import app.diary.tab.WizardFragment;
import app.diary.util.BackupFragment;
import app.settings.AboutFragment;
import app.settings.HelpFragment;
import app.settings.SettingsFragment;

public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Closed first for every item, including unknown ids.
        activity.drawerLayout.closeDrawer(GravityCompat.START);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int id = item.getItemId();

        Fragment fragment;
        if (id == ViewIds.drawer_day) {
            // back to the day pages: close every open screen
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return true;
        } else if (id == ViewIds.drawer_month) {
            fragment = new CalendarFragment();
        } else if (id == ViewIds.drawer_list) {
            fragment = new SearchFragment();
            Bundle args = new Bundle();
            // SearchFragment always finds the search_query key, holding null here.
            args.putString("search_query", null);
            fragment.setArguments(args);
        } else if (id == ViewIds.drawer_charts) {
            fragment = new ChartsFragment();
        } else if (id == ViewIds.drawer_backgrounds) {
            fragment = new BackgroundsFragment();
        } else if (id == ViewIds.drawer_export) {
            fragment = new ExportFragment();
        } else if (id == ViewIds.drawer_backup) {
            fragment = new BackupFragment();
        } else if (id == ViewIds.drawer_features) {
            fragment = new FeaturesListFragment();
        } else if (id == ViewIds.drawer_wizard) {
            fragment = new WizardFragment();
        } else if (id == ViewIds.drawer_settings) {
            fragment = new SettingsFragment();
        } else if (id == ViewIds.drawer_help) {
            fragment = new HelpFragment();
        } else if (id == ViewIds.drawer_about) {
            fragment = new AboutFragment();
        } else if (id == ViewIds.drawer_recommend) {
            // ACTION_SEND with text/plain reaches any app that accepts shared text. createChooser
            // makes the system list those apps every time instead of using a saved default.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.recommend_subject));
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(StringIds.recommend_text));
            activity.startActivity(Intent.createChooser(intent, activity.getString(StringIds.recommend_to_friend)));
            return true;
        } else {
            // Unknown ids return before any transaction starts, so nothing is added.
            return false;
        }

        // the tag is the class's canonical name, as MainActivity looks the screens up
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add rather than replace keeps the screens below in the container, so drawer picks stack
        // up and Back removes them one at a time. addToBackStack is what lets the day item pop all
        // of them at once.
        transaction.add(ViewIds.main_container, fragment, fragment.getClass().getCanonicalName());
        transaction.addToBackStack(null);
        // commit schedules the change on the main thread rather than applying it at once.
        transaction.commit();
        return true;
    }

}
