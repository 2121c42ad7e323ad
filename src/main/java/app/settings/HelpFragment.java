/*
 * Help screen built from the help preference XML, with three entries: show the FAQ dialog, email a
 * problem report, or email a suggestion. onActivityCreated picks the support address, and the
 * click listeners set up in onCreateView read it later, at click time. The preference list view is
 * placed inside a frame of a custom layout, whose background is painted with the configured color.
 */
package app.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.resources.AnalyticsApplication;
import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.XmlRes;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class HelpFragment extends PreferenceFragmentCompat {

    /**
     * Chosen in onActivityCreated from purchase state and package name, and read when an email
     * preference is clicked.
     */
    public String supportEmail;
    /**
     * Loaded in onCreate and used as the title of the email app chooser.
     */
    public CharSequence chooserTitle;

    /**
     * Removes any FAQ dialog already shown under the same tag inside the same transaction, so
     * repeated taps leave only one dialog open.
     */
    public static void showFaqDialog(final HelpFragment fragment) {
        FaqDialog faqDialog = new FaqDialog();
        FragmentManager fm = fragment.getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fragment.getParentFragmentManager().findFragmentByTag(FaqDialog.class.getCanonicalName());
        if (prev != null) ft.remove(prev);
        faqDialog.show(ft, FaqDialog.class.getCanonicalName());
    }


    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(StringIds.help);

            final Tracker tracker = ((AnalyticsApplication) getActivity().getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("HelpF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            // If any one purchase flag is set, the pro address is used; otherwise the support
            // address is used. In each case the package name decides between the journal and diary
            // address.
            if(AppSettings.getInstance(getContext()).isNoAdsPurchased() || AppSettings.getInstance(getContext()).isCustomizationPurchased() || AppSettings.getInstance(getContext()).isChartsPurchased() || AppSettings.getInstance(getContext()).isExportPurchased() || AppSettings.getInstance(getContext()).isPackagePurchased()) {
                if("com.example.journal".equals(getContext().getPackageName())) {
                    supportEmail = "journal.pro@mail.example";
                } else {
                    supportEmail = "diary.pro@mail.example";
                }
            } else {
                if("com.example.journal".equals(getContext().getPackageName())) {
                    supportEmail = "journal.support@mail.example";
                } else {
                    supportEmail = "diary.support@mail.example";
                }
            }
        } else {
            // Without an activity, the diary support address is the fallback.
            supportEmail = "diary.support@mail.example";
        }
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are loaded here rather than in onCreatePreferences, which is left empty.
        addPreferencesFromResource(XmlRes.help);
        // Together with menu.clear() in onCreateOptionsMenu, this removes every host menu item
        // while the fragment is shown.
        setHasOptionsMenu(true);
        chooserTitle = getResources().getString(StringIds.choose_email_client);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View rootView = inflater.inflate(LayoutRes.help_fragment, container, false);

        // Looks up the app_name string by name, and falls back to "Diary" when the fragment has no
        // context.
        final String appTitle = getContext() != null ? getResources().getString(getResources().getIdentifier("app_name", "string", getContext().getPackageName())) : "Diary";
        final ViewGroup mainFrame = rootView.findViewById(ViewIds.help_main_frame);
        // The preference list is created with mainFrame as its parent and then added to it, so it
        // sits inside the custom help layout.
        View root = super.onCreateView(inflater, mainFrame, savedInstanceState);
        if (root != null) {
            mainFrame.addView(root);
        }

        Preference faqPreference = findPreference("help_key_faq");
        Preference problemPreference = findPreference("help_key_problem");
        Preference suggestionPreference = findPreference("help_key_suggestion");
        faqPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                showFaqDialog(HelpFragment.this);
                return true;
            }
        });
        problemPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // The body carries the app version and device model, each on its own line,
                // followed by a blank line for the user's text.
                final String[] addresses = new String[]{supportEmail};
                final String subject = appTitle + ": Problem/bug report";
                final String deviceModel = Build.MODEL;
                // Stays as the "unknown" string if the package lookup throws
                // NameNotFoundException.
                String appVersion = getResources().getString(StringIds.unknown);
                try {
                    appVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                final String message = "Version: " + appVersion + "\n" +
                        "Model: " + deviceModel + "\n\n";
                try {
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                    // The message/rfc822 MIME type limits the chooser to apps that handle email.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, chooserTitle));
                    return true;
                } catch (final Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // Returning false reports the click as not handled when no chooser could be
                    // started.
                    return false;
                }
            }
        });
        suggestionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Same as the problem report, but without a body text.
                final String[] addresses = new String[]{supportEmail};
                final String subject = appTitle + ": Suggestion";
                try {
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, chooserTitle));
                    return true;
                } catch (final Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return false;
                }
            }
        });
        rootView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());
        return rootView;
    }
}
