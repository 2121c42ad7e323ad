/*
 * Shows the text settings page with three rows, text size, text color and font, each opening its
 * own picker: a dialog fragment for size and font and a color wheel for color. The page is
 * inflated into the shared wizard container through a view stub, and refreshValues fills the row
 * summaries from AppSettings. The color wheel writes its result to the preferences itself and asks
 * the host, which must implement SettingsListener, to refresh through refreshFontTab.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.AppSettings;
import app.resources.ArrayRes;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.FontPickerDialog;
import app.settings.TextSizeDialog;
import app.settings.callbacks.SettingsListener;
import app.dialogs.AppUtils;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.Arrays;

@SuppressWarnings("DanglingJavadoc")
public class FontFragment extends Fragment {

    /** The parent activity needs to implement this interface. */
    public SettingsListener listener;

    /** A list of controls from the layout. */
    public TextView sizeText, colorText, fontText;

    /** A list of values for size selection. */
    public String[] sizeValues, sizeLabels;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView so the color picker's OK handler can call refreshFontTab; a host
        // without SettingsListener fails here with a message naming it.
        try { listener = (SettingsListener) context; }
        catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // These are two parallel arrays: sizeValues holds the stored values and sizeLabels the
        // text shown for each value at the same index. They are read here, before onCreateView,
        // because refreshValues needs them on first display.
        sizeValues = getContext().getResources().getStringArray(ArrayRes.text_sizes_values);
        sizeLabels = getContext().getResources().getStringArray(ArrayRes.text_sizes_strings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state) {
        View root = inflater.inflate(LayoutRes.wizard_container, container, false);
        ViewStub stub = root.findViewById(ViewIds.container_vs);
        stub.setLayoutResource(LayoutRes.wizard_font_fragment);
        View inflated = stub.inflate();

        /** We initialize the text size control. */
        sizeText = inflated.findViewById(ViewIds.text_size_tv);
        LinearLayout sizeLayout = inflated.findViewById(ViewIds.text_size_ll);
        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** We get the appropriate transaction. */
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                /** Handle a previously shown dialog with the same tag. */
                Fragment previousDialog = getParentFragmentManager()
                        .findFragmentByTag(TextSizeDialog.class.getCanonicalName());
                // Removing a dialog left under the same tag in this transaction keeps only one
                // size dialog attached; show adds the new one and commits the transaction.
                if (previousDialog != null) { transaction.remove(previousDialog); }

                /** We request an dialog instance. */
                DialogFragment selectionInstance = new TextSizeDialog();

                /** We show the selection. */
                selectionInstance.show(transaction, TextSizeDialog.class.getCanonicalName());
            }
        });

        /** We initialize the color layout. */
        colorText = inflated.findViewById(ViewIds.text_color_tv);
        LinearLayout colorLayout = inflated.findViewById(ViewIds.text_color_ll);
        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(context);
                builder.showLightnessSlider(true);
                builder.showAlphaSlider(false);
                // The wheel opens at the stored text color, and with the alpha slider hidden only
                // hue and lightness can be changed.
                builder.initialColor(AppSettings.getInstance(getContext()).getTextColor());
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setPositiveButton(getString(StringIds.ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int selectedColor, Integer[] allColors) {
                        AppSettings settings = AppSettings.getInstance(getContext());
                        settings.editor.putInt("settings_key_text_color", selectedColor);
                        // commit stores the color synchronously, before the host is asked to
                        // refresh the tab.
                        settings.editor.commit();
                        listener.refreshFontTab();
                    }
                });
                builder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
                builder.build().show();
            }
        });

        /** We initialize the font optio. */
        fontText = inflated.findViewById(ViewIds.text_font_tv);
        LinearLayout fontLayout = inflated.findViewById(ViewIds.text_font_ll);
        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** We get the appropriate transaction. */
                FragmentManager manager = getParentFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                /** Handle a previously shown dialog with the same tag. */
                Fragment previousDialog = getParentFragmentManager()
                        .findFragmentByTag(FontPickerDialog.class.getCanonicalName());
                // Same single-copy rule as the size row, keyed on the font dialog's class name.
                if (previousDialog != null) { transaction.remove(previousDialog); }

                /** We request an dialog instance. */
                DialogFragment selectionInstance = new FontPickerDialog();

                /** We show the selection. */
                selectionInstance.show(transaction, FontPickerDialog.class.getCanonicalName());
            }
        });

        // Summaries are filled only after every view above is found, since refreshValues writes to
        // all three TextViews.
        refreshValues();
        return root;
    }

    /** Refresh the displays per control to the current settings state. */
    public void refreshValues() {
        AppSettings settings = AppSettings.getInstance(getContext());
        // The stored size is matched by equality in sizeValues, and the label at the same index is
        // shown. For example, a stored value equal to the third entry of sizeValues shows the
        // third entry of sizeLabels, so the stored value must be one of the listed values.
        int sizeIndex = Arrays.asList(sizeValues).indexOf(settings.getTextSize());
        sizeText.setText(sizeLabels[sizeIndex]);
        // The alpha byte is masked off and the rest is printed as six hex digits, so 0xFF212121
        // reads #212121, while the summary itself is drawn in the full stored color as a preview.
        int color = settings.getTextColor() & 0x00FFFFFF;
        colorText.setText(String.format("#%06X", color));
        colorText.setTextColor(settings.getTextColor());
        // The font row shows the stored font name and is passed, with the app's assets and that
        // name, to AppUtils.applyFont.
        fontText.setText(settings.getTextFont());
        AppUtils.applyFont(getContext().getAssets(), fontText, settings.getTextFont());
    }
}
