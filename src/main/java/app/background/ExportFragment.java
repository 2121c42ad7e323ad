/*
 * Builds the HTML export screen. onCreateView wraps the preference list in its own frame, adds a
 * progress text and an export button, fills the period list from the years of the oldest and
 * newest diary entries, and attaches purchase checks to the period and photo-count choices. A
 * button tap checks the storage permission and the purchase rules, then calls startExport(false),
 * which asks for overwrite confirmation. Only startExport(true) turns the stored choices into date
 * bounds, a hex color and sizes, and runs HtmlExportTask. The task reports back through
 * onExportStarted, onExportProgress and onExportFinished, which update the text and toggle the
 * button; context is set in onAttach and cleared in onDetach.
 */
package app.background;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.resources.AnalyticsApplication;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.XmlRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dialogs.AppUtils;
import app.dialogs.MessageDialog;
import app.backup.HtmlExportTask;
import app.settings.callbacks.HtmlExportCallback;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Preference screen for the HTML export: gathers period, order, color, font, photo count and photo
 * size, runs HtmlExportTask, and shows its progress through the HtmlExportCallback methods.
 */
public class ExportFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener,
        HtmlExportCallback {

    /**
     * Prefix read in onCreate. Each progress update appends the percentage and " %" to it.
     */
    public String       progressFormat;
    public ListPreference periodPref;
    public ListPreference directionPref;
    public Preference   diaryColorPref;
    public ListPreference fontSizePref;
    public ListPreference photoNumberPref;
    public ListPreference photoSizePref;
    public TextView progressText;
    public FloatingActionButton exportButton;
    /**
     * Taken from getContext() in onAttach and set to null in onDetach. onExportFinished tests it
     * to tell whether the fragment is still attached.
     */
    public Context context;
    /**
     * Parsed from the app language setting in onCreate and passed to the export task.
     */
    public Locale  locale;
    public DiaryRepository diaryRepository;

    /**
     * With false, this only shows the overwrite confirmation question (id 8) and returns. With
     * true, it reads the current preference values and starts the task, so all five list
     * preferences must already be bound by onCreateView.
     */
    public void startExport(boolean deleteFolder) {
        if (!deleteFolder) {
            AppUtils.showQuestionDialog(
                    getParentFragmentManager(),
                    8,
                    context.getString(StringIds.confirmation_deletion),
                    context.getString(StringIds.export_overwrite)
            );

            return;
        }

        // Period values come from the list built in onCreateView. 9999 means all entries and gives
        // null bounds. A year from 1950 to 2099 gives that whole year, so year Y becomes Y-01-01
        // to Y-12-31. Any other value, which in practice is 1 for "last month", gives the 30 days
        // ending today.
        int period = Integer.parseInt(periodPref.getValue());
        String startingDate;
        String endingDate;
        if (period == 9999) {
            startingDate = null;
            endingDate = null;
        }
        else if (period >= 1950 && period <= 2099) {
            startingDate = period + "-01-01";
            endingDate = period + "-12-31";
        }
        else {
            Calendar cal = Calendar.getInstance();

            // yyyy-MM-dd
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.ENGLISH);

            // current date
            endingDate = sdf.format(cal.getTimeInMillis());

            // starting date
            cal.add(Calendar.DAY_OF_MONTH, -30);
            startingDate = sdf.format(cal.getTimeInMillis());
        }
        String direction = directionPref.getValue();
        int diaryColor = AppSettings.getInstance(context).getExportDiaryColor();
        // Masking drops the alpha byte so the color has exactly six hex digits. For example,
        // 0xFF3F51B5 becomes "#3F51B5".
        String colorHexa = String.format("#%06X", 0xFFFFFF & diaryColor);
        String fontSize;
        // List values 1 and 3 map to "80" and "130". Any other value, including 2, gives "100".
        switch (Integer.parseInt(fontSizePref.getValue())) {
            case 1:
                fontSize = "80";
                break;

            case 3:
                fontSize = "130";
                break;

            default:
                fontSize = "100";
        }
        int photosNumber = Integer.parseInt(photoNumberPref.getValue());
        int photosSize   = Integer.parseInt(photoSizePref.getValue());
        // Same pattern for photo size: 1 becomes 100, 3 becomes 400, and anything else becomes
        // 200. The variable is reassigned in place, so after the switch it holds the mapped size,
        // not the list value.
        switch (photosSize) {
            case 1:
                photosSize = 100;
                break;

            case 3:
                photosSize = 400;
                break;

            default:
                photosSize = 200;
        }
        // The task gets this fragment as its HtmlExportCallback. The null arguments fill
        // parameters that this screen offers no choice for.
        HtmlExportTask exportTask = new HtmlExportTask(
                context, this, locale, colorHexa, null, fontSize,
                photosNumber, photosSize, startingDate, endingDate,
                direction, null, null);
        exportTask.execute();
    }

    @Override
    public void onExportFinished(int resultCode) {
        // 20 is the success code. Any other value is used as a string resource id for the error
        // text.
        if (resultCode == 20) {
            // After onDetach, context is null and getString throws, so a fixed English text is
            // shown instead.
            try {
                progressText.setText(context.getString(StringIds.export_completed));
            }
            catch (NullPointerException e) {
                progressText.setText("Export completed");
            }

            // After onDetach there is no fragment manager to show the location dialog in.
            if (context != null) {
                FragmentManager fm = getParentFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                // DialogFragment.show() requires a FragmentTransaction and adds the dialog
                // to the fragment manager with the given tag.
                // Remove existing fragment if necessary.
                Fragment prev = fm.findFragmentByTag(MessageDialog.class.getCanonicalName());
                if (prev != null) {
                    ft.remove(prev);
                }

                // Create and show the dialog.
                DialogFragment messageDialog = MessageDialog.newInstance(
                        context.getString(StringIds.export_location));
                // show() throws IllegalStateException when the fragment manager has already saved
                // its state. The dialog is then quietly skipped.
                try {
                    messageDialog.show(ft, MessageDialog.class.getCanonicalName());
                } catch (IllegalStateException ignored) {
                }
            }
        }
        else {
            try {
                progressText.setText(context.getString(resultCode));
            }
            catch (NullPointerException e) {
                progressText.setText("An error occurred, please try again.");
            }
        }
        // Re-enables the button that onExportStarted disabled, after both success and failure.
        exportButton.setEnabled(true);
    }

    @Override
    public void onExportProgress(int percentage) {
        // For example, with prefix P and 42 the text reads "P42 %".
        progressText.setText(progressFormat + percentage + " %");
    }

    @Override
    public void onExportStarted() {

        exportButton.setEnabled(false);
        progressText.setText(progressFormat + "0 %");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            getActivity().setTitle(StringIds.export);

            // Google Analytics
            Tracker tracker = ((AnalyticsApplication) getActivity().getApplication())
                    .getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("ExportF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(XmlRes.export);
        this.setHasOptionsMenu(true);

        // onAttach runs before onCreate, so context is already set here.
        progressFormat = context.getString(StringIds.dropbox_transfer_progress);

        locale = AppUtils.parseLocale(AppSettings.getInstance(context).getAppLanguage());

        diaryRepository = DiaryRepository.getInstance(context);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                LayoutRes.export_fragment, container, false
        );

        progressText = rootView.findViewById(ViewIds.progression_tv);

        ViewGroup mainView = rootView.findViewById(ViewIds.export_main_frame);
        View prefsView = super.onCreateView(
                inflater, mainView, savedInstanceState);
        if (prefsView != null) {
            mainView.addView(prefsView);

            // Both overlays get the same margin and sit at the bottom of the frame, with the text
            // on the left and the button on the right. The RelativeLayout rules take effect only
            // if the frame is a RelativeLayout.
            int fabMargin = (int) getResources().getDimension(DimenRes.fab_margin);

            // Progress text view
            progressText = new TextView(context);
            // A white backing with alpha 150 of 255 keeps the progress text readable over the
            // list.
            progressText.setBackgroundColor(Color.argb(150, 255, 255, 255));
            progressText.setTextAppearance(context, android.R.style.TextAppearance_Large);
            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            txtParams.setMargins(fabMargin, fabMargin, fabMargin, fabMargin);
            txtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // Export button
            exportButton = new FloatingActionButton(context);
            exportButton.setImageResource(DrawableRes.ic_file_upload_white_24);
            RelativeLayout.LayoutParams fabParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            fabParams.setMargins(fabMargin, fabMargin, fabMargin, fabMargin);
            fabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            exportButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Without the write permission, a request with code 3 is made and this tap
                    // goes no further.
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                (Activity) context,
                                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                3
                        );
                    } else {
                        int period = Integer.parseInt(periodPref.getValue());
                        int photos = Integer.parseInt(photoNumberPref.getValue());
                        // A value of 1 is the only value that passes without a purchase: "last
                        // month" for the period, or a photo count of 1. Any year and 9999 are
                        // greater than 1, so they need the export or package purchase.
                        if (period > 1 || photos > 1) {
                            if (!AppSettings.getInstance(context).isExportPurchased() &&
                                    !AppSettings.getInstance(context).isPackagePurchased()) {
                                AppUtils.showQuestionDialog(
                                        getParentFragmentManager(),
                                        2,
                                        context.getString(StringIds.export_html),
                                        context.getString(StringIds.upgrade_warning_message)
                                );

                                // After the upgrade question, both choices are reset to 1, the
                                // value that passes this check.
                                periodPref.setValue("1");
                                photoNumberPref.setValue("1");
                            } else {
                                startExport(false);
                            }
                        } else {
                            startExport(false);
                        }
                    }
                }
            });

            mainView.addView(progressText, txtParams);
            mainView.addView(exportButton, fabParams);
        }

        // The entry values set below are the strings that startExport and the click handler parse
        // as integers.
        periodPref = (ListPreference) findPreference("key_export_period");
        int startingYear = Calendar.getInstance().get(Calendar.YEAR);
        String order = "ASC";
        // getBoundaryDate is given ASC and DESC; the first four characters of each result are read
        // as a year. With no entries both fall back to the current year.
        String entry = diaryRepository.getBoundaryDate(order);
        if (entry != null) {
            startingYear = Integer.parseInt(entry.substring(0, 4));
        }
        order = "DESC";
        entry = diaryRepository.getBoundaryDate(order);
        int endingYear = Calendar.getInstance().get(Calendar.YEAR);
        if (entry != null) {
            endingYear = Integer.parseInt(entry.substring(0, 4));
        }
        // LinkedHashMap keeps insertion order, so the list reads: last month, each year from
        // newest to oldest, then show all. Entries spanning three years give five items.
        Map<Object, String> map = new LinkedHashMap<>();
        map.put(1, context.getString(StringIds.last_month));
        for (int i = endingYear; i >= startingYear; i--) {
            map.put(i, String.valueOf(i));
        }
        map.put(9999, context.getString(StringIds.show_all));
        // Labels (the map values) go to setEntries, and keys turned into strings go to
        // setEntryValues. The stored value is therefore "1", a year, or "9999".
        CharSequence[] values = new String[map.size()];
        CharSequence[] entries = new String[map.size()];
        int index = 0;
        for (Map.Entry<Object, String> pairs : map.entrySet()) {
            values[index] = pairs.getValue();
            entries[index] = String.valueOf(pairs.getKey());
            index++;
        }
        periodPref.setEntries(values); // text displayed
        periodPref.setEntryValues(entries);
        // getEntry() gives the label of the stored value. Later changes are reflected by
        // onSharedPreferenceChanged.
        periodPref.setSummary(periodPref.getEntry());
        periodPref.setOnPreferenceChangeListener((preference, newValue) -> {
            int period = Integer.parseInt((String) newValue);
            // Returning false rejects the new value, so the stored period stays as it was when the
            // purchase check fails.
            if (period > 1 && !AppSettings.getInstance(context).isExportPurchased() &&
                    !AppSettings.getInstance(context).isPackagePurchased()) {
                AppUtils.showQuestionDialog(
                        getParentFragmentManager(),
                        2,
                        context.getString(StringIds.export_html),
                        context.getString(StringIds.upgrade_warning_message)
                );
                return false;
            }
            return true;
        });
        diaryColorPref = findPreference("key_export_diary_color");
        Drawable colorIcon = AppUtils.createColorDrawable(getResources(),
                AppSettings.getInstance(context).getExportDiaryColor());
        diaryColorPref.setIcon(colorIcon);
        diaryColorPref.setOnPreferenceClickListener((preference) -> { // pick the diary color
            ColorPickerDialogBuilder
                    .with(context)
                    .noSliders()
                    .initialColor(AppSettings.getInstance(context).getExportDiaryColor())
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton(context.getString(StringIds.ok), new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            AppSettings settings = AppSettings.getInstance(context);
                            // Writes through the AppSettings editor and commits synchronously. The
                            // icon is redrawn when onSharedPreferenceChanged receives this key.
                            settings.editor.putInt("key_export_diary_color", selectedColor);
                            settings.editor.commit();
                        }
                    })
                    .setNegativeButton(context.getString(StringIds.cancel), (dialog, which) -> {})
                    .build()
                    .show();
            return true;
        });
        directionPref = (ListPreference) findPreference("key_export_direction");
        directionPref.setSummary(directionPref.getEntry());
        fontSizePref = (ListPreference) findPreference("key_export_font_size");
        fontSizePref.setSummary(fontSizePref.getEntry());
        photoNumberPref = (ListPreference) findPreference("key_export_photo_number");
        photoNumberPref.setSummary(photoNumberPref.getEntry());
        photoNumberPref.setOnPreferenceChangeListener((preference, newValue) -> {
            int photos = Integer.parseInt((String) newValue);
            if (photos > 1 && !AppSettings.getInstance(context).isExportPurchased() &&
                    !AppSettings.getInstance(context).isPackagePurchased() ) {
                AppUtils.showQuestionDialog(getParentFragmentManager(),
                        2,
                        context.getString(StringIds.export_html),
                        context.getString(StringIds.upgrade_warning_message)
                );
                return false;
            }
            return true;
        });
        photoSizePref = (ListPreference) findPreference("key_export_photo_size");
        photoSizePref.setSummary(photoSizePref.getEntry());

        rootView.setBackgroundColor(AppSettings.getInstance(context).getBackgroundColor());

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // From here on, onExportFinished skips the location dialog and the progress texts fall
        // back to their fixed wording.
        context = null;
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so summaries update only while the fragment is
        // resumed.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Refreshes each list summary to the label of its stored value, and redraws the color icon
        // from the stored export color.
        switch (key) {
            case "key_export_period":
                periodPref.setSummary(periodPref.getEntry());
                break;

            case "key_export_direction":
                directionPref.setSummary(directionPref.getEntry());
                break;

            case "key_export_diary_color":
                Drawable drawable = AppUtils.createColorDrawable(getResources(),
                        AppSettings.getInstance(context).getExportDiaryColor());
                diaryColorPref.setIcon(drawable);

            case "key_export_font_size":
                fontSizePref.setSummary(fontSizePref.getEntry());
                break;

            case "key_export_photo_number":
                photoNumberPref.setSummary(photoNumberPref.getEntry());
                break;

            case "key_export_photo_size":
                photoSizePref.setSummary(photoSizePref.getEntry());
                break;
        }
    }
}
