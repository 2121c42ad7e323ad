/*
 * Gives Robolectric tests a freshly started MainActivity and the steps to drive it. Before each
 * test it drops the static instances the app keeps, marks external storage as mounted and records
 * the first-run wizard as already proposed. Only then does it build the activity through its
 * lifecycle into the shared controller and activity fields. Tests then open screens from the
 * drawer, read the open question dialog, feed the activity a successful purchase, or poll for
 * background results. Each of these steps idles the main looper so that posted work has run before
 * anything is checked.
 */
package app.diary.util;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import app.dialogs.QuestionDialog;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.ViewIds;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.talnonix.commondiary.MainActivity;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app's MainActivity on fresh settings and opens its screens from the drawer. */
public abstract class MainActivityTestBase {

    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void startApp() {
        // Setting these static fields to null makes the app build them again for this test, so
        // objects left by an earlier test in the same JVM are not reused.
        AppSettings.instance = null;
        AppConfig.instance = null;
        DiaryRepository.sInstance = null;
        DiaryUtils.dropboxClient = null;
        BaseDropboxFragment.requestConfig = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the first-run wizard was already seen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("wizard_proposed", true).commit();
        // setup() takes the activity through create, start, resume and visible, so its views and
        // first fragments exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T open(int drawerItem, Class<T> screen) {
        ((NavigationView) activity.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(drawerItem, 0);
        // Idling runs the fragment transaction the drawer click queued, so the lookup below can
        // find the new screen.
        ShadowLooper.idleMainLooper();
        // Screens are tagged with their class's canonical name; the result is null when no
        // fragment has that tag, and the unchecked cast takes the tag to match the class given.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(screen.getCanonicalName());
    }

    /** The question id of the question dialog on screen, or -1. */
    public int question() {
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(QuestionDialog.class.getCanonicalName());
        // Returns -1 when no dialog has the tag; a shown dialog is expected to carry its id under
        // the "question" argument.
        return dialog == null ? -1 : dialog.getArguments().getInt("question");
    }

    /** What the billing service would report after a purchase of this sku. */
    public void deliverPurchase(String sku) throws Exception {
        // A response code of OK with one purchase whose JSON names the sku, purchase state 0 and
        // acknowledged true, handed straight to the activity's billing callback.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "s")));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the background tasks have brought the condition about. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of about 20 ms, roughly 8 seconds. Each round pumps the main looper
        // so results posted back by background work are delivered, and the loop stops as soon as
        // the condition holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
