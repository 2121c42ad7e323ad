package app.diary.core;

/**
 * One entry of the theme grid: the theme name (a themes_values entry), its colour resource and
 * whether it is the saved theme.
 */
public class ThemeItem {

    public String name;
    /**
     * A resource id, not a colour value; resolve it before painting.
     */
    public int colorRes;
    public boolean checked;

    public ThemeItem(String name, int colorRes, boolean checked) {
        this.name = name;
        this.colorRes = colorRes;
        this.checked = checked;
    }
}
