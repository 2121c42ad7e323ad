/*
 * Shows a background settings page with two modes chosen by a radio group: a solid color picked in
 * a color wheel dialog, or a wallpaper with a transparency level, each picked in its own dialog
 * fragment. The page is inflated into a shared container through a view stub. refreshSummaries
 * fills the row summaries from AppSettings, and setBackgroundMode switches which rows are visible.
 * Color changes are written to the shared preferences, and the host activity, which must implement
 * SettingsListener, is told through refreshBackgroundTab.
 */
package app.diary.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.BackgroundDialog;
import app.settings.EntryOptionsFragment;
import app.settings.callbacks.SettingsListener;
import app.dialogs.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

@SuppressWarnings("DanglingJavadoc")
public class BackgroundFragment extends Fragment {

    /** The parent activity needs to implement this interface. */
    public SettingsListener listener;

    /** A list of controls from the layout. */
    public TextView colorText, wallpaperText, transparencyText;
    public LinearLayout colorLayout, wallpaperLayout, transparencyLayout;
    public RadioGroup backgroundRadioGroup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so listener is set by the time the click handlers and
        // setBackgroundMode use it; a host that does not implement SettingsListener fails here
        // with a message naming it.
        try { listener = (SettingsListener) context; }
        catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement the listeners");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state) {
        // The shared wizard container holds a ViewStub, which is pointed at this page's layout and
        // inflated. All views are then looked up under the inflated page, while root is what the
        // fragment returns.
        View root = inflater.inflate(LayoutRes.wizard_container, container, false);
        ViewStub stub = root.findViewById(ViewIds.container_vs);
        stub.setLayoutResource(LayoutRes.wizard_background_fragment);
        View inflated = stub.inflate();

        /** We initialize the color layout. */
        colorText = inflated.findViewById(ViewIds.background_color_tv);
        colorLayout = inflated.findViewById(ViewIds.background_color_ll);
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(context);
                builder.showLightnessSlider(true);
                builder.showAlphaSlider(false);
                // The wheel opens at the stored background color, and with the alpha slider hidden
                // the user can only change hue and lightness.
                builder.initialColor(AppSettings.getInstance(getContext()).getBackgroundColor());
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setPositiveButton(getString(StringIds.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int selectedColor, Integer[] allColors) {
                        AppSettings settings = AppSettings.getInstance(getContext());
                        settings.editor.putInt("settings_key_background_color", selectedColor);
                        // commit writes the value synchronously, so the new color is already
                        // stored when the host refreshes the tab.
                        settings.editor.commit();
                        listener.refreshBackgroundTab();
                    }
                });
                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
                builder.build().show();
            }
        });

        /** We initialize the list of wallpapers. */
        wallpaperText = inflated.findViewById(ViewIds.background_wallpaper_tv);
        wallpaperLayout = inflated.findViewById(ViewIds.background_wallpaper_ll);
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** We get the appropriate transaction. */
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                /** Handle a previously shown dialog with the same tag. */
                Fragment previousDialog = getParentFragmentManager()
                        .findFragmentByTag(BackgroundDialog.class.getCanonicalName());
                // Removing a dialog still attached under the same tag in the same transaction
                // keeps at most one copy open when the row is tapped again; show then adds the new
                // one and commits that transaction.
                if (previousDialog != null) { transaction.remove(previousDialog); }

                /** We request an dialog instance. */
                DialogFragment selectionInstance = new BackgroundDialog();

                /** We show the selection. */
                try {
                    // show commits the transaction, which throws IllegalStateException once the
                    // fragment manager has saved its state; the error is reported to Crashlytics
                    // instead of crashing the app.
                    selectionInstance.show(transaction, BackgroundDialog.class.getCanonicalName());
                } catch (IllegalStateException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        /** We initialize the list of transparency levels. */
        transparencyText = inflated.findViewById(ViewIds.background_wallpaper_transparency_tv);
        transparencyLayout = inflated.findViewById(ViewIds.background_wallpaper_transparency_ll);
        transparencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** We get the appropriate transaction. */
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                /** Handle a previously shown dialog with the same tag. */
                Fragment previousDialog = getParentFragmentManager()
                        .findFragmentByTag(EntryOptionsFragment.class.getCanonicalName());
                if (previousDialog != null) { transaction.remove(previousDialog); }

                /** We request an dialog instance. */
                EntryOptionsFragment selectionInstance = new EntryOptionsFragment();

                /** We pass the type of the dialog. */
                Bundle arguments = new Bundle();
                // The int argument type, set to 1 here, travels with the dialog in its arguments
                // bundle, so it is kept if the dialog is recreated.
                arguments.putInt("type", 1);
                selectionInstance.setArguments(arguments);

                /** We show the selection. */
                try {
                    selectionInstance.show(transaction,
                            EntryOptionsFragment.class.getCanonicalName());
                } catch (IllegalStateException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

        /** We initialize the radio buttons. */
        backgroundRadioGroup = inflated.findViewById(ViewIds.background_rg);
        backgroundRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the wallpaper button selects wallpaper mode; any other checked id, the
                // color button included, selects color mode. The check call inside
                // setBackgroundMode fires this listener once more, and the nested call stops there
                // because checking the already checked button does not notify again.
                setBackgroundMode(checkedId == ViewIds.background_wallpaper_rb);
            }
        });

        // Initial mode is wallpaper when a background is stored and it is not the marker
        // no_background, so a null stored value opens in color mode. The radio listener is already
        // registered, so the check call in setBackgroundMode runs it.
        refreshSummaries();
        setBackgroundMode(AppSettings.getInstance(getContext()).getBackground() != null &&
                !"no_background".equals(AppSettings.getInstance(getContext()).getBackground()));
        return root;
    }

    /**
     * Wallpaper mode changes only visibility and the radio button and writes nothing. Color mode
     * resets the stored background to no_background and commits it before the host is told, so
     * showing color mode, even on first display, drops any stored wallpaper. Needs the views from
     * onCreateView and the listener from onAttach.
     */
    public final void setBackgroundMode(boolean wallpaperMode) {
        AppSettings settings = AppSettings.getInstance(getContext());
        if (wallpaperMode) {
            colorLayout.setVisibility(View.GONE);
            wallpaperLayout.setVisibility(View.VISIBLE);
            transparencyLayout.setVisibility(View.VISIBLE);
            backgroundRadioGroup.check(ViewIds.background_wallpaper_rb);
        } else {
            settings.editor.putString("settings_key_background", "no_background");
            settings.editor.commit();
            listener.refreshBackgroundTab();
            wallpaperLayout.setVisibility(View.GONE);
            transparencyLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            backgroundRadioGroup.check(ViewIds.background_color_rb);
        }
    }

    /** Refresh the summaries per control to the current settings state. */
    public void refreshSummaries() {
        // Masking with 0x00FFFFFF drops the alpha byte and %06X pads to six upper-case hex digits,
        // so 0xFF336699 is shown as #336699 and 0xFF0000FF as #0000FF.
        AppSettings settings = AppSettings.getInstance(getContext());
        int color = settings.getBackgroundColor() & 0x00FFFFFF;
        colorText.setText(String.format("#%06X", color));
        // The wallpaper summary is whatever AppUtils.backgroundName returns for the stored value,
        // no_background included.
        wallpaperText.setText(AppUtils.backgroundName(getContext(), settings.getBackground()));
        String background = settings.getBackground();
        // N/A appears only for the no_background marker; any other value, null included, shows the
        // stored alpha preference as a percent, 65% when none is stored.
        if ("no_background".equals(background)) {
            transparencyText.setText("N/A");
        } else {
            transparencyText.setText(settings.prefs.getInt("settings_key_background_alpha", 65) + "%");
        }
    }
}
