/*
 * Helpers that start MainActivity on fresh singletons and drive it through the main looper. start
 * clears FileProvider's root cache and the three singletons, marks external storage mounted and
 * the wizard as already proposed, then builds and idles the activity. Callers then reach fragments
 * with today, tap and find, which looks fragments up by their canonical class name tag. Each click
 * must be followed by idle, because queued main-looper work, such as fragment transactions, runs
 * only when the looper is drained.
 */
package app.resources;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.talnonix.commondiary.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts MainActivity past the wizard and walks from today's page into the entry screens. */
final class EntryScreens {

    static MainActivity start() {
        forgetFileProviderRoots();
        // Cleared so getInstance below and the activity build new instances against this test's
        // application rather than reusing ones made earlier.
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Written before the activity is built so its startup already reads the wizard as
        // proposed.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).editor.putBoolean("wizard_proposed", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** FileProvider keeps its roots in a static cache, which would hold an earlier test's external-files folder. */
    static void forgetFileProviderRoots() {
        try {
            // The private field is read by name; if it is absent the ReflectiveOperationException
            // is rethrown as an IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EntryListFragment today(MainActivity activity) {
        // Asks the adapter for the item at the pager's current position; the cast assumes that
        // page is an EntryListFragment.
        return (EntryListFragment) activity.pagerAdapter.instantiateItem(activity.dailyPager, activity.dailyPager.getCurrentItem());
    }

    static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        // Returns null when no fragment carries that tag, since casting null passes.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getCanonicalName()));
    }

    /** Taps a view of today's page (the new-entry FAB, a card's edit button...) and returns the editor. */
    static EntryEditFragment tap(MainActivity activity, int viewId) {
        // Throws if the page has no view yet or holds no view with this id.
        today(activity).getView().findViewById(viewId).performClick();
        idle();
        return find(activity, EntryEditFragment.class);
    }

    static <T extends View> T firstOf(View root, Class<T> type) {
        // Depth-first search that checks the root itself before any child and returns the first
        // match in child order, or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
