/*
 * Drives MainActivity under Robolectric through start-up, day paging, the first-run wizard, drawer
 * navigation, back handling, one-time prompts and in-app purchase results. Before each test the
 * settings, config and repository singletons are set to null. A test then either starts the
 * activity through start, or first writes a flag that the activity must see at start. Purchases
 * never go through a store: purchase builds them from JSON and deliver hands them straight to
 * onPurchasesUpdated. Where acknowledgements must be observed, StoreAck replaces the activity's
 * billing client.
 */
package com.talnonix.commondiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnonix.commondiary.receivers.MyNotificationReceiver;
import com.talnonix.handydiary.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.QuestionDialog;
import app.diary.tab.WizardFragment;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.DiaryRepository;
import app.resources.EntryListFragment;
import app.resources.PurchaseQueryListener;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clearing the static instances makes the next getInstance build new objects, so no
        // settings, config or repository object kept from an earlier test leaks into this one.
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
    }

    /**
     * setup runs the activity through create, start and resume. Idling the main looper afterwards
     * runs work the activity posted, such as fragment transactions and dialogs, before any
     * assertion looks for it.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Must run before start. commit writes synchronously, so the activity reads the wizard as
     * already proposed and does not show it; wizardShownOnceAtFirstStart leaves this out and gets
     * the wizard.
     */
    static void skipWizard() {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).editor.putBoolean("wizard_proposed", true).commit();
    }

    /**
     * Asks the pager's adapter for the item at the current position and casts it, so tests can
     * read that page's date and entries directly. It is called again after each page change rather
     * than cached.
     */
    static EntryListFragment page(MainActivity activity) {
        return (EntryListFragment) activity.pagerAdapter.instantiateItem(activity.dailyPager, activity.dailyPager.getCurrentItem());
    }

    /**
     * The JSON carries the fields the billing library reads: purchaseState 1 reads as purchased
     * and 4 as pending. The token is the sku prefixed with t-, so diary_charts gives
     * t-diary_charts, the value StoreAck records. The Purchase constructor parses the JSON, hence
     * the checked JSONException.
     */
    static Purchase purchase(String sku, int state, boolean acknowledged) throws JSONException {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t-" + sku
                + "\",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    /**
     * With no purchases the list passed is null, not empty, which is the form the cancelled flow
     * uses. Otherwise all purchases arrive in one update with the given response code.
     */
    static void deliver(MainActivity activity, int code, Purchase... purchases) {
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(),
                purchases.length == 0 ? null : Arrays.asList(purchases));
    }

    // J1 + J26: the process start (unpaid) readies the image loader, the reminder alarm and the banner stand-in
    @Test
    public void startReadiesLoaderAlarmAndBanner() {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent must target MyNotificationReceiver. With no alarm
        // scheduled, getNextScheduledAlarm gives null and the test fails on the field access.
        assertEquals(MyNotificationReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        // The first child of the banner container is the AdView placed at start, since nothing is
        // owned yet.
        assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);
        AppSettings s = activity.settings;
        assertFalse(s.isNoAdsPurchased() || s.isCustomizationPurchased() || s.isChartsPurchased() || s.isExportPurchased()
                || s.isPackagePurchased());
    }

    // J2: today's page (with the first-run entry), a swipe to yesterday, menu "today" back
    @Test
    public void dayPagesSwipeAndToday() {
        skipWizard();
        MainActivity activity = start();
        AppConfig config = activity.config;
        // Pager positions count days from the minimum date, so today sits at position
        // daysSinceMin; with daysSinceMin 30, yesterday is position 29.
        assertEquals(config.daysSinceMin, activity.dailyPager.getCurrentItem());
        assertEquals(config.todayText, page(activity).date);
        // A fresh start holds exactly one entry on today's page, the first-run one, and none on
        // the day before.
        assertEquals(1, page(activity).entries.size());

        activity.dailyPager.setCurrentItem(config.daysSinceMin - 1);
        // Idling lets the pager create the page for the new position before page reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page(activity).entries.size());

        // The today menu item moves the pager back to daysSinceMin.
        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_daily_today));
        assertEquals(config.daysSinceMin, activity.dailyPager.getCurrentItem());
    }

    // J2: the page last seen is where the next start opens
    @Test
    public void lastPageIsRemembered() {
        skipWizard();
        // A controller is kept here instead of using start so the activity can be taken through
        // pause, stop and destroy. The position has to survive that path to be seen by the next
        // start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Three days before today differs from the default position, so the check cannot pass by
        // default.
        int page = controller.get().config.daysSinceMin - 3;
        controller.get().dailyPager.setCurrentItem(page);
        controller.pause().stop().destroy();
        assertEquals(page, start().dailyPager.getCurrentItem());
    }

    // J3: the wizard comes up at the first start only
    @Test
    public void wizardShownOnceAtFirstStart() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(WizardFragment.class.getCanonicalName()));
        // The first start itself records that the wizard was proposed, which is what the second
        // start below reads.
        assertTrue(activity.settings.prefs.getBoolean("wizard_proposed", false));
        activity.finish();
        // The second start runs with the same preferences, so no wizard fragment is added.
        assertNull(start().getSupportFragmentManager().findFragmentByTag(WizardFragment.class.getCanonicalName()));
    }

    // J4: a drawer item opens its screen on the back stack; home returns to the day pages
    @Test
    public void drawerOpensScreenAndBackReturns() {
        skipWizard();
        MainActivity activity = start();
        NavigationView navigation = activity.findViewById(ViewIds.navigation_view);
        // performIdentifierAction fires the navigation view's selection listener as a tap on the
        // settings item would.
        navigation.getMenu().performIdentifierAction(ViewIds.drawer_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getCanonicalName());
        assertTrue(screen instanceof SettingsFragment);
        // The screen is added to main_container with its class name as tag, which is how
        // findFragmentByTag found it.
        assertEquals(ViewIds.main_container, screen.getId());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        // Home pops the screen: the back stack is empty again, and the activity stays open.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    // J4: at the root one back only warns, a second one within 2 s exits
    @Test
    public void doubleBackExits() {
        skipWizard();
        MainActivity activity = start();
        // The first back at the root only shows the double_back_exit toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(StringIds.double_back_exit), ShadowToast.getTextOfLatestToast());
        // The second back comes at once, well inside the 2 s window, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // J27: after the wizard, the next start shows the one-time prompts once
    @Test
    public void oneTimePromptsAtSecondStart() {
        skipWizard();
        MainActivity activity = start();
        AppSettings settings = activity.settings;
        // Each prompt leaves its preference changed after being shown: the settings popup flag
        // turns false, the news counter reaches 1 and the features flag turns true.
        assertFalse(settings.prefs.getBoolean("key_popup_settings", true));
        assertEquals(1, settings.prefs.getInt("show_news_proposed2", 0));
        assertTrue(settings.prefs.getBoolean("view_all_features_proposed", false));
        // The question dialog is found by its class-name tag; its question argument picks which
        // question it asks, 2 here.
        QuestionDialog question = (QuestionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(QuestionDialog.class.getCanonicalName());
        assertEquals(2, question.getArguments().getInt("question"));
    }

    // J25 + J26: billing answers unpaid; a package delivered by this test sets the flag and empties the banner
    @Test
    public void purchaseUpdateSetsFlags() throws Exception {
        MainActivity activity = start();
        activity.adView.addView(new View(activity)); // the ad shown in the banner
        // State 1 with acknowledged false is a bought package that still needs acknowledging.
        deliver(activity, BillingClient.BillingResponseCode.OK, purchase("diary_package1", 1, false));
        assertTrue(activity.settings.isPackagePurchased());
        assertFalse(activity.settings.isChartsPurchased());
        // The package removes the placeholder ad from the banner, as no-ads does below.
        assertEquals(0, activity.adView.getChildCount());
    }

    // J25 + J26: each sku sets its own flag; only no-ads (or a package) empties the banner
    @Test
    public void eachSkuSetsItsFlag() throws Exception {
        MainActivity activity = start();
        AppSettings s = activity.settings;
        activity.adView.addView(new View(activity));
        deliver(activity, BillingClient.BillingResponseCode.OK, purchase("diary_customization", 1, true),
                purchase("diary_charts", 1, true), purchase("diary_export", 1, true));
        assertTrue(s.isCustomizationPurchased() && s.isChartsPurchased() && s.isExportPurchased());
        assertFalse(s.isNoAdsPurchased() || s.isPackagePurchased());
        // Customization, charts and export leave the placeholder ad in place.
        assertEquals(1, activity.adView.getChildCount());
        deliver(activity, BillingClient.BillingResponseCode.OK, purchase("diary_no_ads", 1, true));
        assertTrue(s.isNoAdsPurchased());
        assertEquals(0, activity.adView.getChildCount());
        // diary_package2, a second package sku, sets the same package flag as diary_package1.
        deliver(activity, BillingClient.BillingResponseCode.OK, purchase("diary_package2", 1, true));
        assertTrue(s.isPackagePurchased());
    }

    // J25: a pending purchase sets nothing; only an unacknowledged bought one is acknowledged, then thanked
    @Test
    public void pendingSetsNothingUnacknowledgedIsAcknowledged() throws Exception {
        MainActivity activity = start();
        StoreAck store = new StoreAck();
        // The store is swapped after start, so acknowledgements from the deliveries below reach
        // StoreAck instead of the client the activity created.
        activity.billingClient = store;
        // State 4 is pending: the charts flag stays false and nothing is acknowledged.
        deliver(activity, BillingClient.BillingResponseCode.OK, purchase("diary_charts", 4, false));
        assertFalse(activity.settings.isChartsPurchased());
        deliver(activity, BillingClient.BillingResponseCode.OK, purchase("diary_charts", 1, false),
                purchase("diary_export", 1, true));
        // Only the bought, unacknowledged charts purchase reaches acknowledgePurchase. The export
        // purchase arrives already acknowledged, and the pending one from the first delivery was
        // skipped.
        assertEquals(Collections.singletonList("t-diary_charts"), store.tokens);
        // StoreAck answers OK synchronously, so the thanks dialog is already the latest one when
        // it is read here.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(StringIds.inapp_purchase_thanks), message.getText().toString());
    }

    /** A store that records acknowledged tokens and answers OK; nothing else is used. */
    static class StoreAck extends BillingClient {
        final List<String> tokens = new ArrayList<>();

        /**
         * Records the token, then answers with response code 0 (OK) on the calling thread, so the
         * activity's acknowledgement handling runs inside deliver.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            tokens.add(params.getPurchaseToken());
            listener.onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(0).build());
        }
        /**
         * Connected and ready, so the activity can treat the store as usable; the other overrides
         * return null or do nothing.
         */
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String feature) { return null; }
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return null; }
        @Override public Purchase.PurchasesResult queryPurchases(String type) { return null; }
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {}
        @Override public void endConnection() {}
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {}
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {}
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {}
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {}
        @Override public void startConnection(BillingClientStateListener listener) {}
        @Override public boolean isReady() { return true; }
    }

    // J25: a flow the user cancels shows no dialog (an error does, below)
    @Test
    public void cancelledPurchaseShowsNothing() {
        MainActivity activity = start();
        // The latest dialog from start, possibly null, is kept so the test can check that no
        // dialog comes after it.
        Dialog before = ShadowDialog.getLatestDialog();
        deliver(activity, BillingClient.BillingResponseCode.USER_CANCELED);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // J26: no banner is placed at start when no-ads is already owned
    @Test
    public void ownedNoAdsPlacesNoBanner() {
        // Written before start, so the activity reads no-ads as owned when deciding on the banner.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setNoAdsPurchased(true);
        MainActivity activity = start();
        assertNull(activity.adView);
        assertEquals(0, activity.adContainer.getChildCount());
    }

    // J25: a failed purchase shows the billing error dialog with the matching message
    @Test
    public void failedPurchaseShowsBillingError() {
        MainActivity activity = start();
        activity.onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build(), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // ITEM_UNAVAILABLE maps to the inapp_result_item_unavailable text in the dialog's message
        // view.
        assertEquals(activity.getString(StringIds.inapp_result_item_unavailable), message.getText().toString());
    }

    // J25: a store that lists no purchase clears a stale flag at start
    @Test
    public void storeWithoutPurchasesClearsFlags() {
        MainActivity activity = start();
        // A stale flag is set after start, then a setup result is replayed by hand.
        activity.settings.setNoAdsPurchased(true);
        // With setup answered OK, the listener checks the store's purchases; none are listed here,
        // so the flag is turned off.
        new PurchaseQueryListener(activity).onBillingSetupFinished(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        assertFalse(activity.settings.isNoAdsPurchased());
    }
}
