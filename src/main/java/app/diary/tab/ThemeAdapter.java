/*
 * Feeds a grid of theme swatches. The constructor turns each value in the themes_values array into
 * a ThemeItem with a color resource and marks the one matching the stored theme, and getView binds
 * each item to a recycled color_item view. ThemeFragment reads selectedPosition to check the
 * current swatch and takes the theme name from the ViewHolder tag of the clicked view.
 */
package app.diary.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.ArrayRes;
import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.diary.core.ThemeItem;
import app.resources.ViewIds;

import java.util.ArrayList;

@SuppressWarnings("DanglingJavadoc")
public class ThemeAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ThemeItem> themes;
    /**
     * Index of the stored theme in themes; it stays 0 when no value matches, and a value listed
     * twice leaves the later index.
     */
    public int selectedPosition = 0;

    public ThemeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        int position = 0;

        /** Get all the theme options. */
        ArrayList<ThemeItem> themeItems = new ArrayList<>();
        String[] themesVals = context.getResources().getStringArray(ArrayRes.themes_values);
        // The default theme string is found by resource name at run time and is used only when
        // settings_key_theme has no stored value.
        int resid = context.getResources().getIdentifier("default_theme", "string",
                context.getPackageName());
        String defaultTheme = context.getResources().getString(resid);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String currentTheme = prefs.getString("settings_key_theme", defaultTheme);

        /** We loop over all theme options and we create the entries. */
        for (String themeVal : themesVals) {
            // Values the switch does not list keep TealLight as their swatch color.
            int res = ColorRes.TealLight;
            boolean checked = themeVal.equals(currentTheme);
            if (themeVal.equals(currentTheme)) {
                selectedPosition = position;
            }
            switch (themeVal) {
                case "teal":        res = ColorRes.TealLight;       break;
                case "cyan":        res = ColorRes.CyanLight;       break;
                case "blue":        res = ColorRes.BlueLight;       break;
                case "lightblue":   res = ColorRes.LightBlueLight;  break;
                case "indigo":      res = ColorRes.IndigoLight;     break;
                case "purple":      res = ColorRes.PurpleLight;     break;
                case "deeppurple":  res = ColorRes.DeepPurpleLight; break;
                case "hotpink":     res = ColorRes.PinkLight;       break;
                case "red":         res = ColorRes.RedLight;        break;
                case "orange":      res = ColorRes.OrangeLight;     break;
                case "deeporange":  res = ColorRes.DeepOrangeLight; break;
                case "yellow":      res = ColorRes.YellowLight;     break;
                case "grey":        res = ColorRes.GreyLight;       break;
                case "bluegrey":    res = ColorRes.BlueGreyLight;   break;
                case "brown":       res = ColorRes.BrownLight;      break;
                case "amber":       res = ColorRes.AmberLight;      break;
                case "green":       res = ColorRes.GreenLight;      break;
                case "lightgreen":  res = ColorRes.LightGreenLight; break;
                case "lime":        res = ColorRes.LimeLight;       break;
            }
            // position counts up with the loop, so items keep the array order and selectedPosition
            // matches a grid position.
            themeItems.add(position++, new ThemeItem(themeVal, res, checked));
        }
        themes = themeItems;
    }

    @Override public int getCount() { return themes.size(); }
    /**
     * No item or id is exposed; the click handler gets the theme name from the view's ViewHolder
     * tag instead.
     */
    @Override public Object getItem(int position) { return null; }
    @Override public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        /** Each theme option is in a layout with just a recolored ImageView. */
        ViewHolder holder;
        // A new view is inflated only when none is recycled, and the holder is stored as its tag
        // so later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.color_item, viewGroup, false);
            holder = new ViewHolder();
            holder.root = convertView.findViewById(ViewIds.theme_item_row);
            holder.colorView = convertView.findViewById(ViewIds.theme_item_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.colorView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, themes.get(position).colorRes));
        // themeName is rewritten on every bind, so a recycled view always reports the theme at its
        // current position.
        holder.themeName = themes.get(position).name;
        return convertView;
    }

    public class ViewHolder {
        public FrameLayout root;
        public ImageView colorView;
        public String themeName;
    }
}
