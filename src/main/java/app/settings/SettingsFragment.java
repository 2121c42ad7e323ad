/*
 * Shows the app's preference screen inside its own layout and reacts to changes. onAttach binds
 * the host as reminder, toast and restart listener, and onCreate loads the preference XML by name
 * and parses the app locale. onCreateView embeds the preference list, fills summaries and wires
 * the click and change handlers. Between onResume and onPause, onSharedPreferenceChanged keeps
 * summaries current and decides whether settingsChanged is set, and onDetach reads that flag to
 * ask the host for a restart; the handlers rely on the preference fields onCreateView assigns.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.resources.AnalyticsApplication;
import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialogs.AppUtils;
import app.settings.callbacks.RestartListener;
import app.settings.callbacks.ToastListener;
import app.settings.callbacks.ReminderListener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Preference screen shown inside the settings_fragment layout. The host activity must implement
 * ReminderListener, ToastListener and RestartListener. A screen closed after a relevant change
 * triggers RestartListener.restartActivity.
 */
public class SettingsFragment extends PreferenceFragmentCompat
implements
        SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * All three listeners are the same host context, cast in onAttach.
     */
    public ReminderListener reminderListener;
    public ToastListener messageListener;
    public RestartListener restartListener;
    public AppSettings settings;
    /**
     * Set once in onCreate from the saved app language and used only to name weekdays; a language
     * change on this screen does not update it.
     */
    public Locale locale;

    /**
     * Assigned in onCreateView; each list summary shows the label of the current entry and is
     * refreshed when its key changes.
     */
    public ListPreference maxLinesPref;
    public ListPreference passwordFrequencyPref;
    public ListPreference thumbSizePref;
    public ListPreference weekStartPref;
    public ListPreference languagePref;
    public Preference notifFrequencyPref;

    /**
     * Any preference change sets this flag, and it stays set until the screen closes, except that
     * max lines, week start, notification frequency and password frequency leave it as it was. The
     * tutorial action sets it too.
     */
    public boolean settingsChanged = false;

    public SettingsFragment()
    {
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // With a host present, the title is set and a screen view named SettingsF is sent to the
        // app tracker; the application must be an AnalyticsApplication or the cast throws.
        if (getActivity() != null) {
            getActivity().setTitle(StringIds.settings);
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("SettingsF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host missing any one of the three interfaces makes onAttach throw, after any earlier
        // casts in the block have already been assigned.
        try {
            reminderListener = (ReminderListener) context;
            messageListener = (ToastListener) context;
            restartListener = (RestartListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The XML resource named settings is looked up by name at runtime; getIdentifier returns 0
        // when no such resource exists.
        int settingsResId = getResources().getIdentifier(
                "settings",
                "xml",
                getContext().getPackageName()
        );
        addPreferencesFromResource(settingsResId);

        // Enables onCreateOptionsMenu, which clears the menu so no host items show on this screen.
        setHasOptionsMenu(true);

        settings = AppSettings.getInstance(getContext());
        // Parsed once here; updateNotifFrequencySummary uses it for the weekday names.
        locale = AppUtils.parseLocale(settings.getAppLanguage());
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View viewLayout = inflater.inflate(LayoutRes.settings_fragment, container, false);

        ViewGroup viewContent = viewLayout.findViewById(ViewIds.settings_main_frame);
        // The preference list is built with the frame as parent but not attached to it, so it is
        // added by hand below.
        View prefLayout = super.onCreateView(inflater, viewContent, savedInstanceState);

        if (prefLayout != null) {
            viewContent.addView(prefLayout);
        }

        // Each findPreference result is dereferenced at once, so every key looked up here must
        // exist in the settings XML; getEntry is the label of the current value.
        maxLinesPref = findPreference("settings_key_lv_max_lines");
        maxLinesPref.setSummary(maxLinesPref.getEntry());
        thumbSizePref = findPreference("settings_key_thumb_size");
        thumbSizePref.setSummary(thumbSizePref.getEntry());
        weekStartPref = findPreference("settings_key_week_starting_day");
        weekStartPref.setSummary(weekStartPref.getEntry());
        languagePref = findPreference("settings_key_language");
        languagePref.setSummary(languagePref.getEntry());
        languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // The resource configuration switches to the new locale at once; returning true
                // lets the value be stored, which reaches onSharedPreferenceChanged and sets
                // settingsChanged.
                if (newValue instanceof String) {
                    String language = (String) newValue;
                    Configuration config = new Configuration();
                    config.locale = AppUtils.parseLocale(language);
                    getResources().updateConfiguration(config, null);
                }
                return true;
            }
        });
        CheckBoxPreference enabledPref = findPreference("settings_key_notif_enabled");
        enabledPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // A checked box turns the reminder on through the host and an unchecked one
                // cancels it; the value is stored either way since true is returned.
                boolean selected = (boolean) newValue;
                if (selected) {
                    reminderListener.setReminderEnabled(true);
                } else {
                    reminderListener.cancelReminder();
                }
                return true;
            }
        });
        passwordFrequencyPref = findPreference("settings_key_password_frequency");
        passwordFrequencyPref.setSummary(passwordFrequencyPref.getEntry());

        notifFrequencyPref = findPreference("settings_key_notif_frequency");
        updateNotifFrequencySummary();
        notifFrequencyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                FragmentManager parentFragmentManager = getParentFragmentManager();
                // throw null raises a NullPointerException.
                if (parentFragmentManager == null) throw null;
                FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                // Any fragment already under the dialog's tag is removed in the same transaction,
                // so only one notification dialog is shown.
                Fragment previous = getParentFragmentManager().findFragmentByTag(NotificationDialog.class.getCanonicalName());
                if (previous != null) {
                    // remove a dialog that is still attached
                    transaction.remove(previous);
                }

                NotificationDialog dlgNotification = new NotificationDialog();
                // show adds the dialog to the transaction and commits it.
                dlgNotification.show(transaction, NotificationDialog.class.getCanonicalName());
                return true;
            }
        });

        Preference actTutorialPref = findPreference("settings_key_activate_tutorial");
        actTutorialPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                // Each of the four tutorial flags is set to true and committed on its own.
                settings.editor.putBoolean("key_popup_settings", true);
                settings.editor.commit();

                settings.editor.putBoolean("key_popup_swipe_months", true);
                settings.editor.commit();

                settings.editor.putBoolean("key_popup_categories", true);
                settings.editor.commit();

                settings.editor.putBoolean("key_popup_list_row", true);
                settings.editor.commit();

                // Marks the screen changed so restartActivity is called when it detaches.
                settingsChanged = true;
                messageListener.showToast(Toast.LENGTH_SHORT, StringIds.tutorial_activated);
                return true;
            }
        });

        // The whole layout takes its background color from settings.
        viewLayout.setBackgroundColor(settings.getBackgroundColor());
        return viewLayout;
    }

    public void onDetach()
    {
        // A restart is requested only when settingsChanged is set; onSharedPreferenceChanged
        // decides which keys set it.
        if (settingsChanged) {
            restartListener.restartActivity();
        }
        super.onDetach();
    }

    public void onPause()
    {
        // shared preferences of the preference manager
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        // Paired with the unregister in onPause, so changes are handled only while the fragment is
        // resumed.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // The flag is set first, then restored for the four keys that leave the restart decision
        // unchanged. Example: starting false, a max-lines change leaves it false, a thumb-size
        // change makes it true, and a later week-start change keeps it true. Keys not listed in
        // the switch also leave it true.
        boolean changedBefore = settingsChanged;
        settingsChanged = true;

        switch (key) {
            case "settings_key_lv_max_lines":{
                settingsChanged = changedBefore;
                maxLinesPref.setSummary(maxLinesPref.getEntry());
                break;
            }
            case "settings_key_thumb_size":{
                thumbSizePref.setSummary(thumbSizePref.getEntry());
                break;
            }
            case "settings_key_week_starting_day":{
                settingsChanged = changedBefore;
                weekStartPref.setSummary(weekStartPref.getEntry());
                break;
            }
            case "settings_key_notif_frequency":{
                settingsChanged = changedBefore;
                updateNotifFrequencySummary();
                break;
            }
            case "settings_key_password_frequency":{
                settingsChanged = changedBefore;
                passwordFrequencyPref.setSummary(passwordFrequencyPref.getEntry());
                break;
            }
            case "settings_key_language":{
                languagePref.setSummary(languagePref.getEntry());
                break;
            }
        }
    }

    /**
     * Builds a comma-separated list of short weekday names for the saved notification days. Each
     * stored day is parsed as an index into getShortWeekdays, which uses Calendar day numbers with
     * 1 for Sunday and 7 for Saturday. Example: days "2" and "4" under an English locale give
     * "Mon, Wed"; no days give an empty summary, and a non-numeric day throws
     * NumberFormatException.
     */
    public void updateNotifFrequencySummary()
    {
        // Skipped while notifFrequencyPref is still unassigned, before onCreateView has run.
        if (notifFrequencyPref != null) {
            boolean first = true;

            DateFormatSymbols dateSymbols = new DateFormatSymbols(locale);
            String[] weekDays = dateSymbols.getShortWeekdays();

            String summary = "";
            for (String day : settings.getNotifFrequency()) {
                String dayName = weekDays[Integer.parseInt(day)];
                if (first) {
                    first = false;
                    summary = dayName;
                } else {
                    summary += ", " + dayName;
                }
            }
            notifFrequencyPref.setSummary(summary);
        }
    }

    /**
     * Left empty because onCreate loads the preferences with addPreferencesFromResource after
     * super.onCreate.
     */
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }
}
