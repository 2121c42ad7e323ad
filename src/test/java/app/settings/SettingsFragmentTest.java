/*
 * Drives the settings, About and Help screens that are opened from MainActivity's drawer. setUp
 * resets the singletons, marks the wizard as proposed and builds the activity. open clicks a
 * drawer item and finds the screen by its canonical class name tag. The tests check the stored
 * reminder days and their summary, the cancelled alarm, the tutorial reset, the language summary,
 * the restart on close and the intents that About and Help start.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;

import com.google.android.material.navigation.NavigationView;
import com.talnonix.commondiary.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.StringIds;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Built fresh for each test in setUp.
     */
    MainActivity activity;
    /**
     * The same AppSettings instance that the screens read, so values written here are what they
     * see.
     */
    AppSettings settings;

    @Before
    public void setUp() {
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.editor.putBoolean("wizard_proposed", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Fragment> T open(int drawerItem, Class<T> type) {
        NavigationView navigation = activity.findViewById(ViewIds.navigation_view);
        navigation.getMenu().performIdentifierAction(drawerItem, 0);
        idle();
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName()));
    }

    AlertDialog notificationDialog(SettingsFragment screen) {
        // Clicking the preference shows NotificationDialog, whose AlertDialog is returned for list
        // clicks.
        screen.findPreference("settings_key_notif_frequency").performClick();
        idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NotificationDialog.class.getCanonicalName())).getDialog();
    }

    // J20: reminder days from the drawer's settings screen; the summary follows the stored days
    @Test
    public void reminderDaysSavedAndSummarized() {
        SettingsFragment screen = open(ViewIds.drawer_settings, SettingsFragment.class);
        // With the default set of all seven days, the summary names Mon.
        assertTrue(screen.notifFrequencyPref.getSummary().toString().contains("Mon"));
        AlertDialog days = notificationDialog(screen);
        // Clicking item 0 unchecks the first day, the one stored as "2" and shown as Mon.
        shadowOf(days.getListView()).performItemClick(0);
        days.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Seven days minus the one unchecked leaves 6.
        assertEquals(6, settings.getNotifFrequency().size());
        assertFalse(settings.getNotifFrequency().contains("2"));
        assertFalse(screen.notifFrequencyPref.getSummary().toString().contains("Mon"));
    }

    // J20: Cancel keeps the stored days and the default set untouched
    @Test
    public void reminderDaysCancelKeepsDays() {
        SettingsFragment screen = open(ViewIds.drawer_settings, SettingsFragment.class);
        AlertDialog days = notificationDialog(screen);
        shadowOf(days.getListView()).performItemClick(0);
        days.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel leaves all 7 stored days, and the shared default set is still 7, so the dialog's
        // unchecking did not change it.
        assertEquals(7, settings.getNotifFrequency().size());
        assertEquals(7, AppSettings.defaultNotifFrequencies.size());
    }

    // J20 + J21: turning the reminder off cancels the alarm; the tutorial switch resets the tips
    @Test
    public void reminderOffAndTutorial() {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // MainActivity schedules the reminder at startup.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        SettingsFragment screen = open(ViewIds.drawer_settings, SettingsFragment.class);
        // Clicking the switch preference turns the reminder off.
        screen.findPreference("settings_key_notif_enabled").performClick();
        idle();
        // Android drops an alarm whose PendingIntent is cancelled; Robolectric keeps it listed
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertTrue(shadowOf(alarm.operation).isCanceled());
        }

        // Set to false first so the check below shows that the tutorial switch set it back to
        // true.
        settings.editor.putBoolean("key_popup_categories", false).commit();
        screen.findPreference("settings_key_activate_tutorial").performClick();
        assertTrue(settings.prefs.getBoolean("key_popup_categories", false));
        assertEquals(activity.getString(StringIds.tutorial_activated), ShadowToast.getTextOfLatestToast());
    }

    // J20: a language chosen from the list applies its locale and becomes the summary
    @Test
    public void languageSummaryFollowsChoice() {
        SettingsFragment screen = open(ViewIds.drawer_settings, SettingsFragment.class);
        // A true result means the change listener accepted "fr"; setValue then stores it as the
        // dialog would.
        assertTrue(screen.languagePref.callChangeListener("fr"));
        screen.languagePref.setValue("fr");
        idle();
        assertEquals("fr", screen.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Français", screen.languagePref.getSummary().toString());
    }

    // J20: a thumb size change restarts the app when the screen closes, even after a list-lines change
    @Test
    public void thumbSizeChangeRestartsOnClose() {
        SettingsFragment screen = open(ViewIds.drawer_settings, SettingsFragment.class);
        for (ListPreference list : new ListPreference[] {screen.thumbSizePref, screen.maxLinesPref}) {
            CharSequence[] values = list.getEntryValues();
            // Picks a value other than the current one: if the current value is entry 0 it takes
            // entry 1, otherwise entry 0.
            list.setValue(values[values[0].equals(list.getValue()) ? 1 : 0].toString());
        }
        // Popping the back stack closes the settings screen, and the changed thumb size makes the
        // activity finish.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(activity.isFinishing());
    }

    // J22: About shows the version, opens the store page and the credits page
    @Test
    public void aboutVersionRateCredits() {
        AboutFragment about = open(ViewIds.drawer_about, AboutFragment.class);
        // The version preference's summary shows the app's version name.
        assertEquals("1.0", about.findPreference("about_key_version").getSummary().toString());
        about.findPreference("about_key_rate").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        about.findPreference("about_key_credits").performClick();
        // The credits are shown in a dialog rather than in another activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // J22: Help opens the FAQ page and a problem report mail
    @Test
    public void helpFaqAndProblemMail() {
        HelpFragment help = open(ViewIds.drawer_help, HelpFragment.class);
        help.findPreference("help_key_faq").performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        help.findPreference("help_key_problem").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The mail body begins with a version line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Version: 1.0\n"));
    }
}
