package com.talnonix.commondiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnonix.commondiary.receivers.MyNotificationReceiver;
import com.talnonix.handydiary.MyApplication;

import java.util.Collections;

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
        DiaryRepository.sInstance = null;
        AppSettings.instance = null;
        AppConfig.instance = null;
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void skipWizard() {
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).editor.putBoolean("wizard_proposed", true).commit();
    }

    static EntryListFragment page(MainActivity activity) {
        return (EntryListFragment) activity.pagerAdapter.instantiateItem(activity.dailyPager, activity.dailyPager.getCurrentItem());
    }

    // J1 + J26: the process start readies the image loader, the reminder alarm and the banner stand-in
    @Test
    public void startReadiesLoaderAlarmAndBanner() {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(MyNotificationReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);
    }

    // J2: today's page (with the first-run entry), a swipe to yesterday, menu "today" back
    @Test
    public void dayPagesSwipeAndToday() {
        skipWizard();
        MainActivity activity = start();
        AppConfig config = activity.config;
        assertEquals(config.daysSinceMin, activity.dailyPager.getCurrentItem());
        assertEquals(config.todayText, page(activity).date);
        assertEquals(1, page(activity).entries.size());

        activity.dailyPager.setCurrentItem(config.daysSinceMin - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page(activity).entries.size());

        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_daily_today));
        assertEquals(config.daysSinceMin, activity.dailyPager.getCurrentItem());
    }

    // J2: the page last seen is where the next start opens
    @Test
    public void lastPageIsRemembered() {
        skipWizard();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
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
        assertTrue(activity.settings.prefs.getBoolean("wizard_proposed", false));
        activity.finish();
        assertNull(start().getSupportFragmentManager().findFragmentByTag(WizardFragment.class.getCanonicalName()));
    }

    // J4: a drawer item opens its screen on the back stack; home returns to the day pages
    @Test
    public void drawerOpensScreenAndBackReturns() {
        skipWizard();
        MainActivity activity = start();
        NavigationView navigation = activity.findViewById(ViewIds.navigation_view);
        navigation.getMenu().performIdentifierAction(ViewIds.drawer_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getCanonicalName());
        assertTrue(screen instanceof SettingsFragment);
        assertEquals(ViewIds.main_container, screen.getId());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    // J4: at the root one back only warns, a second one within 2 s exits
    @Test
    public void doubleBackExits() {
        skipWizard();
        MainActivity activity = start();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(StringIds.double_back_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // J27: after the wizard, the next start shows the one-time prompts once
    @Test
    public void oneTimePromptsAtSecondStart() {
        skipWizard();
        MainActivity activity = start();
        AppSettings settings = activity.settings;
        assertFalse(settings.prefs.getBoolean("key_popup_settings", true));
        assertEquals(1, settings.prefs.getInt("show_news_proposed2", 0));
        assertTrue(settings.prefs.getBoolean("view_all_features_proposed", false));
        QuestionDialog question = (QuestionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(QuestionDialog.class.getCanonicalName());
        assertEquals(2, question.getArguments().getInt("question"));
    }

    // J25: billing answers unpaid; a purchase delivered by this test sets the flags
    @Test
    public void purchaseUpdateSetsFlags() throws Exception {
        MainActivity activity = start();
        assertFalse(activity.settings.isPackagePurchased());
        Purchase purchase = new Purchase("{\"productId\":\"diary_package1\",\"purchaseState\":1,"
                + "\"purchaseToken\":\"token1\",\"acknowledged\":false}", "signature");
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertTrue(activity.settings.isPackagePurchased());
        assertFalse(activity.settings.isChartsPurchased());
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
        assertEquals(activity.getString(StringIds.inapp_result_item_unavailable), message.getText().toString());
    }

    // J25: a store that lists no purchase clears a stale flag at start
    @Test
    public void storeWithoutPurchasesClearsFlags() {
        MainActivity activity = start();
        activity.settings.setNoAdsPurchased(true);
        new PurchaseQueryListener(activity).onBillingSetupFinished(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        assertFalse(activity.settings.isNoAdsPurchased());
    }
}
