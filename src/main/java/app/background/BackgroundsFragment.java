/*
 * Shows a preference screen with four custom background choices inside the fragment's own layout.
 * Tapping one opens a BackgroundPickerDialog for that choice if the customization or package
 * purchase is present, and an upgrade question otherwise. Preferences are loaded in onCreate so
 * that onCreateView can find the four keys and bind each one to openBackgroundPicker with its type
 * number. The host activity is kept as a RestartListener from onAttach and is told to restart when
 * the fragment detaches. The shared-preference listener is registered only between onResume and
 * onPause.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import app.resources.AnalyticsApplication;
import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.XmlRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialogs.AppUtils;
import app.settings.callbacks.RestartListener;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BackgroundsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static so that the four click lambdas can share it. It returns true on both branches, which
     * marks the preference click as handled. The type number goes to the dialog unchanged under
     * the "type" argument: 0 day, 1 month, 2 list and 3 lock, as bound in onCreateView.
     */
    public static boolean openBackgroundPicker(BackgroundsFragment caller, int type) {
        // Either purchase flag unlocks the picker. The question dialog with id 2 appears only when
        // both flags are false.
        if (!AppSettings.getInstance(caller.getContext()).isCustomizationPurchased() && !AppSettings.getInstance(caller.getContext()).isPackagePurchased()) {
            AppUtils.showQuestionDialog(
                    caller.getParentFragmentManager(),
                    2,
                    caller.getString(StringIds.upgrade_customization),
                    caller.getString(StringIds.upgrade_warning_message)
            );
        }
        else {
            FragmentManager fm = caller.getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // DialogFragment.show() requires a FragmentTransaction and adds the dialog
            // to the fragment manager with the given tag.
            // Remove existing fragment if necessary.
            Fragment prev = fm.findFragmentByTag(BackgroundPickerDialog.class.getCanonicalName());
            if (prev != null) {
                // Removing a picker still registered under this tag stops a second tap from
                // stacking two dialogs. show() commits this removal and the new dialog in one
                // transaction.
                ft.remove(prev);
            }

            // Create and show the dialog.
            BackgroundPickerDialog backgroundPickerDialog = new BackgroundPickerDialog();
            Bundle args = new Bundle();
            args.putInt("type", type);
            backgroundPickerDialog.setArguments(args);
            backgroundPickerDialog.show(ft, BackgroundPickerDialog.class.getCanonicalName());
        }

        return true;
    }

    /**
     * Set to the hosting activity in onAttach and called from onDetach.
     */
    public RestartListener listener;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(StringIds.custom_backgrounds);

            // Google Analytics
            Tracker tracker = ((AnalyticsApplication) getActivity().getApplication())
                    .getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("CustomBackgroundsF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement RestartListener; onDetach calls it without a
            // null check, so attaching to any other host fails here at once.
            listener = (RestartListener) context;
        } catch (ClassCastException e1) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, whose findPreference calls expect these four keys to
        // exist. A missing key would make the chained call throw there.
        addPreferencesFromResource(XmlRes.backgrounds);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears the host's menu items so that this screen shows none of them.
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the preference list, which is placed inside this layout's frame
        // instead of being returned directly, so the root view can carry the app background color
        // around it.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                LayoutRes.backgrounds_fragment, container, false
        );

        ViewGroup mainView = rootView.findViewById(ViewIds.backgrounds_main_frame);
        View prefsView = super.onCreateView(
                inflater, mainView, savedInstanceState);
        if (prefsView != null) {
            mainView.addView(prefsView);
        }

        findPreference("settings_key_custom_day_background")
                .setOnPreferenceClickListener((preference) -> openBackgroundPicker(BackgroundsFragment.this, 0));
        findPreference("settings_key_custom_month_background")
                .setOnPreferenceClickListener((preference) -> openBackgroundPicker(BackgroundsFragment.this, 1));
        findPreference("settings_key_custom_list_background")
                .setOnPreferenceClickListener((preference) -> openBackgroundPicker(BackgroundsFragment.this, 2));
        findPreference("settings_key_custom_lock_background")
                .setOnPreferenceClickListener((preference) -> openBackgroundPicker(BackgroundsFragment.this, 3));

        rootView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());

        return rootView;
    }

    @Override
    public void onDetach() {
        // Runs before the base detach, so the host restarts each time this screen is left.
        listener.restartActivity();
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the listener is attached only while the
        // fragment is resumed.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Receives changes while the fragment is resumed but takes no action.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
