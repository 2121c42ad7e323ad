package app.diary.tab;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.AttrIds;
import app.resources.ViewIds;
import app.settings.callbacks.SettingsListener;
import app.dialogs.AppUtils;

import com.talnonix.commondiary.MainActivity;

/**
 * Settings page where the user picks the app colour theme from a grid.
 */
@SuppressWarnings("DanglingJavadoc")
public class ThemeFragment extends Fragment {

    /** The parent activity needs to implement this interface. */
    public SettingsListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try { listener = (SettingsListener) context; }
        catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement the listeners");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state) {
        View root = inflater.inflate(LayoutRes.wizard_container, container, false);
        ViewStub stub = root.findViewById(ViewIds.container_vs);
        stub.setLayoutResource(LayoutRes.wizard_presentation_fragment);
        View inflated = stub.inflate();

        /** We initialize the grid view with all the available options. */
        final GridView themesGV = inflated.findViewById(ViewIds.themes_gv);
        final LinearLayout welcome = inflated.findViewById(ViewIds.welcome_ll);
        final ThemeAdapter themeAdapter = new ThemeAdapter(getContext());
        themesGV.setAdapter(themeAdapter);

        /** We add the selection specifically showing which was selected. */
        themesGV.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // Highlights the saved theme; falls back to position 0 when the saved value matched no
        // entry.
        themesGV.setItemChecked(themeAdapter.selectedPosition, true);

        /** We add a listener. */
        themesGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The theme name comes from the clicked row's ViewHolder, set on every bind.
                ThemeAdapter.ViewHolder holder = (ThemeAdapter.ViewHolder) view.getTag();

                /** We save the new theme value. */
                AppSettings settings = AppSettings.getInstance(getContext());
                settings.editor.putString("settings_key_theme", holder.themeName);
                // The choice is saved on all API levels; live restyling below only happens from
                // API 21.
                settings.editor.commit();

                /** We only support theme switching for Lollipop and above. */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    /** We apply the theme setting. */
                    String theme = "AppTheme" + holder.themeName;
                    getContext().setTheme(getResources().getIdentifier(theme,
                            "style", getContext().getPackageName()));

                    /** We also recolor the status bar. */
                    getActivity().getWindow().setStatusBarColor(
                            AppUtils.getThemeColor(getContext(), AttrIds.darkColor));

                    /** We recolor the action bar. */
                    ActionBar actionBar = ((MainActivity) getContext()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setBackgroundDrawable(new ColorDrawable(AppUtils.getThemeColor(
                                getContext(), AttrIds.mainColor)));
                    }

                    /**
                     * We finally notify the parent activity and we change the welcome bar color.
                     */
                    listener.refreshMainColor();
                    welcome.setBackgroundColor(AppUtils.getThemeColor(getContext(),
                            AttrIds.mainColor));
                }
            }
        });

        /** We color the welcome bar. */
        welcome.setBackgroundColor(AppUtils.getThemeColor(getContext(), AttrIds.mainColor));

        return root;
    }
}
