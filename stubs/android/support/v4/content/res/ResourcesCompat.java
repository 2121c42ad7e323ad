// Stands for android.support.v4.content.res.ResourcesCompat of the old Android support library (support-v4),
// which ShowcaseView 5.4.3 calls and which the build leaves out (androidx is used instead): only the member it calls.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
