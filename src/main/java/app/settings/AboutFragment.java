/*
 * Builds the About settings screen. onCreate loads the preference entries from an XML resource,
 * and onCreateView places the framework-built preference list inside a custom layout, shows the
 * installed version name and wires click handlers for the rate, credits and changelog entries. The
 * credits and changelog dialogs are kept in fields so that onDetach can dismiss any that are still
 * open. onActivityCreated sets the screen title and reports a screen view to the analytics
 * tracker.
 */
package app.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceClickListener;
import androidx.preference.PreferenceFragmentCompat;

import androidx.appcompat.app.AlertDialog;

import app.resources.AnalyticsApplication;
import app.resources.AnalyticsApplication.TrackerName;
import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.XmlRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialogs.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The about settings fragment.
 */
public class AboutFragment extends PreferenceFragmentCompat {
    
    /**
     * Null until the credits entry is first clicked; each later click replaces it with a newly
     * created dialog.
     */
    public AlertDialog creditsDialog;
    public AlertDialog changelogDialog;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title and the analytics hit both need the host activity, so nothing happens while
        // the fragment has none.
        if (getActivity() != null) {
            getActivity().setTitle(StringIds.about);
            
            // send analytics
            Tracker tracker = ((AnalyticsApplication) getActivity()
                .getApplication())
                .getTracker(TrackerName.APP_TRACKER);
            // explicitly allow here the capturing of the Advertising ID
            tracker.enableAdvertisingIdCollection(true);
            // This name is how the screen is identified in the analytics screen-view reports.
            tracker.setScreenName("AboutF");
            tracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
        }
    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Loading here rather than in onCreatePreferences means the entries exist by the time
        // onCreateView calls findPreference.
        addPreferencesFromResource(XmlRes.about);
        // Without this flag onCreateOptionsMenu is never called, and menu items added by the host
        // would remain visible.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already added to the menu, so this screen shows an empty options
        // menu.
        menu.clear();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle icicle) {
        
        final View aboutLayout = inflater.inflate(
            LayoutRes.about_fragment, container, false);
        
        final ViewGroup mainFrame = aboutLayout.findViewById(ViewIds.about_main_frame);
        
        // The superclass builds the preference list with mainFrame as its parent for layout
        // purposes, but the list is only attached when it is actually returned.
        final View mainLayout = super.onCreateView(
            inflater, mainFrame, icicle);
        
        if (mainLayout != null) {
            mainFrame.addView(mainLayout);
        }
        
        // The "unknown" string is the fallback when the package lookup throws; the exception is
        // recorded to Crashlytics and the screen still opens.
        String versionName = getResources().getString(StringIds.unknown);
        String packageName = getContext().getPackageName();
        PackageInfo pInfo;
        
        try {
            pInfo = getContext().getPackageManager().getPackageInfo(packageName, 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        
        // These keys must match those in the XML loaded in onCreate, because a missing key gives
        // null and the calls below would throw NullPointerException.
        final Preference version = findPreference(
            "about_key_version");
        final Preference rate = findPreference(
            "about_key_rate");
        final Preference credits = findPreference(
            "about_key_credits");
        final Preference changelog = findPreference(
            "about_key_changelog");
        version.setSummary(versionName);
        rate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                AppUtils.openStorePage(getContext(), null);
                // Returning true marks the click as handled.
                return true;
            }
        });
        credits.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                // A new dialog is built on each click; only the most recent one is kept in the
                // field for onDetach.
                HtmlDialog dialog = new HtmlDialog(arg0.getContext(), "credits");
                AboutFragment.this.creditsDialog = dialog.create();
                AboutFragment.this.creditsDialog.show();
                return true;
            }
        });
        changelog.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0) {
                HtmlDialog dialog = new HtmlDialog(arg0.getContext(), "changelog");
                AboutFragment.this.changelogDialog = dialog.create();
                AboutFragment.this.changelogDialog.show();
                return true;
            }
        });
        
        AppSettings settings = AppSettings.getInstance(getContext());
        // The user's background colour is applied to the outer layout, which contains the
        // preference list.
        aboutLayout.setBackgroundColor(settings.getBackgroundColor());
        
        return aboutLayout;
    }
    
    @Override
    public void onDetach() {
        // The dialogs are closed before the fragment leaves its activity, so they don't stay on
        // screen after it has gone.
        AppUtils.dismissSafely(creditsDialog);
        AppUtils.dismissSafely(changelogDialog);
        super.onDetach();
    }
    
    /**
     * Nothing is added here, because adding the same XML again would duplicate every entry.
     */
    @Override
    public void onCreatePreferences(Bundle icicle, String key) {
        // preferences are added in onCreate()
    }
    
}
