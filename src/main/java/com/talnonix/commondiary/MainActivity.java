package com.talnonix.commondiary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.resources.AnalyticsApplication;
import app.resources.AppConfig;
import app.resources.AppSettings;
import app.resources.Attachment;
import app.resources.AttrIds;
import app.resources.PurchaseQueryListener;
import app.resources.DayPagerAdapter;
import app.resources.DateRangeDialogFragment;
import app.resources.DiaryEntry;
import app.resources.DiaryRepository;
import app.resources.DrawableRes;
import app.resources.NavigationListener;
import app.resources.EntryEditFragment;
import app.resources.FilterAdapter;
import app.resources.LayoutRes;
import app.resources.MenuIds;
import app.resources.PasswordLockDialogFragment;
import app.resources.PhotoViewerFragment;
import app.resources.SearchFragment;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.background.BackgroundPickerDialog;
import app.background.FeaturesListFragment;
import app.background.ExportFragment;
import app.backup.DownloadBackupTask;
import app.backup.EmailTask;
import app.diary.util.DiaryUtils;
import app.diary.util.BackupFragment;
import app.dialogs.AppUtils;
import app.dialogs.MessageDialog;
import app.diary.tab.BackgroundFragment;
import app.diary.tab.WizardFragment;
import app.diary.tab.FontFragment;
import app.diary.tab.PasswordFragment;
import app.settings.callbacks.BackgroundListener;
import app.settings.callbacks.PositionListener;
import app.settings.callbacks.ResetListener;
import app.settings.callbacks.DiaryActionListener;
import app.settings.callbacks.EmailCallback;
import app.settings.callbacks.ViewStateListener;
import app.settings.callbacks.FeatureListener;
import app.settings.callbacks.PhotoListener;
import app.settings.callbacks.QuestionListener;
import app.resources.ChartsFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.dropbox.core.v2.files.FileMetadata;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import org.codechimp.apprater.AppRater;

public class MainActivity extends AppCompatActivity

        implements SearchView.OnQueryTextListener, DiaryActionListener,

        BackgroundListener, ViewStateListener, PhotoListener, PositionListener, ResetListener,

        QuestionListener, FeatureListener, app.settings.callbacks.NavigationListener, PurchasesUpdatedListener,

        AcknowledgePurchaseResponseListener, EmailCallback, app.diary.core.listeners.SettingsListener {



    private static final int REQUEST_CODE_SELECT_PHOTO = 9;

    private static final int REQUEST_CODE_SELECT_BACKGROUND_PORTRAIT = 10;

    private static final int REQUEST_CODE_SELECT_BACKGROUND_LANDSCAPE = 11;

    private static final int REQUEST_CODE_SELECT_BACKGROUND = 12;

    public FrameLayout adContainer;

    public AdView adView;

    public DrawerLayout drawerLayout;

    public Tracker tracker;

    public BillingClient billingClient;

    public ViewPager dailyPager;

    public DayPagerAdapter pagerAdapter;

    public AppSettings settings;

    public AppConfig config;

    public String newPassword = null;

    public String errorLog = "";

    public boolean backPressed = false;

    public boolean activityExited = false;

    public boolean isLocked = true;

    public long lastBackPress = 0L;

    public List<String> skus = new ArrayList<>();

    public List<SkuDetails> skuDetails = new ArrayList<>();



    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        AnalyticsApplication application = (AnalyticsApplication) getApplication();

        tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);



        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            activityExited = extras.getBoolean("activityExited");

        }



        PreferenceManager.setDefaultValues(this, getResources().getIdentifier("settings", "xml", getPackageName()), false);

        settings = AppSettings.getInstance(this);

        config = AppConfig.getInstance(this);



        setTheme(getResources().getIdentifier("AppTheme" + settings.prefs.getString("settings_key_theme", settings.defaultTheme), "style", getPackageName()));



        if (!settings.prefs.getBoolean("configurations_changed", false)) {

            AppRater.app_launched(this);

        }



        setContentView(LayoutRes.main_activity);



        drawerLayout = findViewById(ViewIds.main_drawer_layout);



        // Initialize the Mobile Ads SDK.

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override

            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });



        List<String> testDeviceIds = Arrays.asList("46BB9FDD31F4CE2785A60FC50062789E", "AC237B8E277CCE9010B57C5A566F2165", "435762D44C7D7BB81EA2CAC86477CE86");

        RequestConfiguration config1 = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

        MobileAds.setRequestConfiguration(config1);



        adContainer = findViewById(ViewIds.ad_view_container);



        NavigationView navigationView = findViewById(ViewIds.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationListener(this));



        Toolbar toolbar = findViewById(ViewIds.drawer_toolbar);

        setSupportActionBar(toolbar);



        getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_menu_24);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override

            public void onBackStackChanged() {

                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

                if (backStackEntryCount > 0) {

                    getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_arrow_back_24);

                } else {

                    getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_menu_24);

                    setTitle(StringIds.app_name);

                }

            }

        });



        ImageView mainBackground = findViewById(ViewIds.main_background);

        AppUtils.setBackgroundImage(this, settings, mainBackground, settings.getCustomDayBackground());



        Configuration currentConfig = new Configuration();

        currentConfig.locale = AppUtils.parseLocale(settings.getAppLanguage());

        getResources().updateConfiguration(currentConfig, null);

        int color = AppUtils.getThemeColor(this, AttrIds.darkColor);

        pagerAdapter = new DayPagerAdapter(getSupportFragmentManager(), config.daysSinceMin, config.getToday(), color, currentConfig.locale);

        dailyPager = findViewById(ViewIds.daily_pager);

        dailyPager.setOffscreenPageLimit(1);

        dailyPager.setAdapter(pagerAdapter);

        dailyPager.setCurrentItem(config.daysSinceMin);

        dailyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {



            @Override

            public void onPageScrollStateChanged(int state) {

                if (state == 1) {

                    AppUtils.toggleKeyboard(dailyPager, false);

                }

            }


            // Rate fragment tracking

            @Override

            public void onPageSelected(int position) {

                tracker.enableAdvertisingIdCollection(true);

                tracker.setScreenName("RateF");

                tracker.send(new HitBuilders.ScreenViewBuilder().build());



            }

            @Override

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }



        });



        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("selected_rate_item")) {

                dailyPager.setCurrentItem(savedInstanceState.getInt("selected_rate_item"));

            }

            if (savedInstanceState.containsKey("is_locked")) {

                isLocked = savedInstanceState.getBoolean("is_locked");

            }

            if (savedInstanceState.containsKey("is_child_displayed")) {

                boolean isChildDisplayed = savedInstanceState.getBoolean("is_child_displayed");

                if (isChildDisplayed) {

                    getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_arrow_back_24);

                }

            }

        } else if (settings.prefs.getInt("key_last_rate_item", 0) > 0) {

            dailyPager.setCurrentItem(settings.prefs.getInt("key_last_rate_item", 0));

        }



        // Purchasable products

        skus.add("diary_no_ads");

        skus.add("diary_customization");

        skus.add("diary_charts");

        skus.add("diary_export");

        skus.add("diary_package1");

        skus.add("diary_package2");



        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new PurchaseQueryListener(this));



        adContainer.post(new Runnable() {

            @Override

            public void run() {

                MainActivity activity = MainActivity.this;

                // Show the banner unless ads were removed

                if (!activity.settings.isNoAdsPurchased() && !activity.settings.isPackagePurchased()) {

                    activity.adView = new AdView(activity);

                    activity.adView.setAdUnitId(activity.getString(StringIds.banner_2019_id));

                    activity.adContainer.removeAllViews();

                    activity.adContainer.addView(activity.adView);

                    AdView adView = activity.adView;

                    Display display = activity.getWindowManager().getDefaultDisplay();

                    DisplayMetrics outMetrics = new DisplayMetrics();

                    display.getMetrics(outMetrics);



                    float widthPixels = outMetrics.widthPixels;

                    float density = outMetrics.density;



                    float adWidthPixels = activity.adContainer.getWidth();



                    // If the ad hasn't been laid out, default to the full screen width

                    if (adWidthPixels == 0) {

                        adWidthPixels = widthPixels;

                    }



                    int adWidth = (int) (adWidthPixels / density);

                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

                    adView.setAdSize(adSize);

                    AdRequest adRequest = new AdRequest.Builder().build();

                    activity.adView.loadAd(adRequest);

                } else {

                    activity.removeAdView();

                }

                // Reset custom backgrounds when customization is not owned

                if (!activity.settings.isCustomizationPurchased() && !activity.settings.isPackagePurchased()) {

                    activity.settings.setCustomDayBackground(null);

                    activity.settings.setCustomMonthBackground(null);

                    activity.settings.setCustomListBackground(null);

                    activity.settings.setCustomLockBackground(null);

                }



            }

        });



        AppUtils.scheduleReminder(this, false);

    }

    public final void removeAdView() {

        if (this.adView != null) {

            this.adView.removeAllViews();

            this.adView.destroy();

        }

    }



    @Override

    public void onResume() {

        super.onResume();



        final int googlePlayStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (googlePlayStatus != ConnectionResult.SUCCESS) {

            if (GoogleApiAvailability.getInstance().isUserResolvableError(googlePlayStatus)) {

                final Dialog googlePlayDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, googlePlayStatus, 16);

                googlePlayDialog.show();

            }

        }



        if (this.adView != null) {

            adView.resume();

        }

    }



    @Override

    public void onPause() {

        if (this.adView != null) {

            adView.pause();

        }



        super.onPause();

    }



    @Override

    public void onDestroy() {

        removeAdView();



        if (isChangingConfigurations()) {

            settings.editor.putBoolean("configurations_changed", true);

            settings.editor.commit();

        }



        super.onDestroy();

    }



    @Override

    public void onSaveInstanceState(Bundle outState) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PasswordLockDialogFragment.class.getCanonicalName());

        if (fragment != null) {

            outState.putBoolean("is_locked", true);

            PasswordLockDialogFragment passwordDialog = (PasswordLockDialogFragment) fragment;

            passwordDialog.dismissAllowingStateLoss();



            FragmentManager fragmentManager = getSupportFragmentManager();

            fragmentManager.executePendingTransactions();

        } else {

            outState.putBoolean("is_locked", false);

        }



        if (dailyPager != null) {

            outState.putInt("selected_rate_item", dailyPager.getCurrentItem());

        }



        boolean isChildDisplayed = false;

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {

            isChildDisplayed = true;

        }

        outState.putBoolean("is_child_displayed", isChildDisplayed);



        super.onSaveInstanceState(outState);

    }



    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        int messageId = 0;



        if (requestCode == REQUEST_CODE_SELECT_PHOTO || requestCode == REQUEST_CODE_SELECT_BACKGROUND_PORTRAIT || requestCode == REQUEST_CODE_SELECT_BACKGROUND_LANDSCAPE || requestCode == REQUEST_CODE_SELECT_BACKGROUND) {

            if (resultCode == RESULT_OK) {

                File toDir = DiaryUtils.createEmptyPhotoFile(this, null);

                if (toDir == null) {

                    return;

                }



                int result = data == null ? 13 : DiaryUtils.saveUriImage(this, data.getData(), config.maxImageSize, toDir);



                if (result == 20) {

                    if (requestCode == REQUEST_CODE_SELECT_PHOTO) {

                        settings.setCustomDayBackground(toDir.getName());

                    } else if (requestCode == REQUEST_CODE_SELECT_BACKGROUND_PORTRAIT) {

                        settings.setCustomMonthBackground(toDir.getName());

                    } else if (requestCode == REQUEST_CODE_SELECT_BACKGROUND_LANDSCAPE) {

                        settings.setCustomListBackground(toDir.getName());

                    } else {

                        settings.setCustomLockBackground(toDir.getName());

                    }

                    updateBackgroundFile(1, toDir.getAbsolutePath());

                    return;

                }



                if (result == 10) {

                    messageId = StringIds.external_storage_not_found;

                } else if (result == 12) {

                    messageId = StringIds.external_storage_full;

                } else if (result == 13) {

                    messageId = StringIds.photo_not_downloadable;

                } else if (result == 14) {

                    messageId = StringIds.photo_not_available;

                } else if (result == 21) {

                    messageId = StringIds.cannot_save_photo;

                }



                if (messageId != 0) {

                    Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();

                }



                if (toDir.exists()) {

                    toDir.delete();

                }

            }

        }

    }



    @Override

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(EntryEditFragment.class.getCanonicalName());

                    if (fragment != null) {

                        EntryEditFragment entryFragment = (EntryEditFragment) fragment;

                        entryFragment.pickImage(MainActivity.this);

                    }

                }

                return;

            }

            case 2: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(EntryEditFragment.class.getCanonicalName());

                    if (fragment != null) {

                        EntryEditFragment entryFragment = (EntryEditFragment) fragment;

                        entryFragment.startCameraCapture(MainActivity.this);

                    }

                }

                return;

            }

        }

    }



    @Override

    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();



        int backStackEntryCount = fragmentManager.getBackStackEntryCount();

        if (backStackEntryCount > 0) {

            closeChildFragment();

        } else {

            if (backPressed) {

                super.onBackPressed();

                return;

            }



            backPressed = true;

            Toast.makeText(this, StringIds.double_back_exit, Toast.LENGTH_SHORT).show();



            final Handler handler = new Handler();

            handler.postDelayed(new Runnable() {

                @Override

                public void run() {

                    backPressed = false;

                }

            }, 2000);

        }

    }



    @Override

    public void onStart() {

        super.onStart();



        if (!settings.prefs.getBoolean("wizard_proposed", false)) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment fragment = new WizardFragment();

            fragmentTransaction.add(ViewIds.main_container, fragment, WizardFragment.class.getCanonicalName());

            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();



            settings.editor.putBoolean("wizard_proposed", true);

            settings.editor.commit();

        } else {

            if (settings.prefs.getBoolean("key_popup_settings", true)) {

                Snackbar.make(dailyPager, StringIds.popup_settings, Snackbar.LENGTH_INDEFINITE)

                        .setAction(StringIds.ok, new View.OnClickListener() {

                            @Override

                            public void onClick(View view) {

                            }

                        })

                        .show();

                settings.editor.putBoolean("key_popup_settings", false);

                settings.editor.commit();

            }



            int messageId = 0;

            int showNewsProposed = settings.prefs.getInt("show_news_proposed2", 0);

            switch (showNewsProposed) {

                case 0:

                    if (!settings.prefs.getBoolean("show_news_proposed", false)) {

                        messageId = StringIds.show_news_message1;

                    }

                    settings.editor.putInt("show_news_proposed2", 1);

                    settings.editor.commit();

                    break;

                case 1:

                    messageId = StringIds.show_news_message2;

                    settings.editor.putInt("show_news_proposed2", 2);

                    settings.editor.commit();

                    break;

                default:

                    // the user already saw the news

            }

            if (messageId != 0) {

                FragmentManager fragmentManager = getSupportFragmentManager();

                AppUtils.showQuestionDialog(fragmentManager, 11, getString(StringIds.show_news), getString(messageId));

            }



        }



        if (!settings.prefs.getBoolean("view_all_features_proposed", false)) {



            try {

                PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);

                //Wait 7 days before showing

                if ((info.firstInstallTime + 604800000L) < Calendar.getInstance().getTimeInMillis()) {

                    settings.editor.putBoolean("view_all_features_proposed", true);

                    settings.editor.commit();



                    FragmentManager fragmentManager = getSupportFragmentManager();

                    AppUtils.showQuestionDialog(fragmentManager, 2, getString(StringIds.upgrade_new_features), getString(StringIds.upgrade_new_features_message));

                }

            } catch (PackageManager.NameNotFoundException e) {

                e.getMessage();

            }



        }



        if (!settings.prefs.getBoolean("setup_email_address_proposed", false)) {

            try {

                PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);



                long oneHourMillis = 3600000L;

                //Wait one hour before showing

                if ((info.firstInstallTime + oneHourMillis) < Calendar.getInstance().getTimeInMillis() &&

                        settings.isPasswordEnabled() && settings.getEmail().length() <= 0) {



                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();



                    Fragment prev = getSupportFragmentManager().findFragmentByTag(MessageDialog.class.getCanonicalName());

                    if (prev != null) {

                        fragmentTransaction.remove(prev);

                    }



                    MessageDialog newFragment = MessageDialog.newInstance(getString(StringIds.upgrade_setup_email_address_message));

                    newFragment.show(fragmentTransaction, MessageDialog.class.getCanonicalName());



                    settings.editor.putBoolean("setup_email_address_proposed", true);

                    settings.editor.commit();

                }

            } catch (PackageManager.NameNotFoundException e) {

                e.getMessage();

            }



        }



        long current = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();

        long lastStop = settings.prefs.getLong("last_stop", 0L);



        if (settings.prefs.getBoolean("configurations_changed", false) && 5000L < (current - lastStop)) {

            isLocked = true;

        }



        if (settings.isPasswordEnabled() && (current - lastStop) > Integer.parseInt(settings.prefs.getString("settings_key_password_frequency", "0")) && isLocked && !activityExited) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();



            Fragment prev = getSupportFragmentManager().findFragmentByTag(PasswordLockDialogFragment.class.getCanonicalName());

            if (prev != null) {

                fragmentTransaction.remove(prev);

            }



            PasswordLockDialogFragment newFragment = new PasswordLockDialogFragment();

            newFragment.show(fragmentTransaction, PasswordLockDialogFragment.class.getCanonicalName());

        }

        isLocked = true;

        activityExited = false;

        getIntent().removeExtra("activityExited");

    }



    @Override

    public void onStop() {

        super.onStop();

        if (dailyPager != null) {

            settings.editor.putInt("key_last_rate_item", dailyPager.getCurrentItem());

            settings.editor.commit();

        }

        long timestamp = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();

        settings.editor.putLong("last_stop", timestamp);

        settings.editor.commit();

        settings.editor.putBoolean("configurations_changed", false);

        settings.editor.commit();

    }



    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        AppUtils.toggleKeyboard(dailyPager, false);



        int id = item.getItemId();



        if (id == android.R.id.home) {

            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {

                drawerLayout.openDrawer(GravityCompat.START);

            } else {

                // Save the open entry before going back

                closeChildFragment();

            }

            return true;

        } else if (id == ViewIds.menu_daily_today) {

            showDate(config.todayText);

            return true;

        }



        return super.onOptionsItemSelected(item);

    }



    public void onQuestionConfirmed(int questionId) {

        if (isFinishing()) {

            return;

        }

        if (questionId == 1) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(ViewIds.main_container, new ChartsFragment(), ChartsFragment.class.getCanonicalName());

            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();

        } else if (questionId == 2) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(ViewIds.main_container, new FeaturesListFragment(), FeaturesListFragment.class.getCanonicalName());

            fragmentTransaction.addToBackStack(null);

            fragmentTransaction.commit();

        } else if (questionId == 6) {

            try {

                BackupFragment dropboxFragment = (BackupFragment) getSupportFragmentManager().findFragmentByTag(BackupFragment.class.getCanonicalName());

                if (dropboxFragment != null && dropboxFragment.isLinked() && DiaryUtils.getClient() != null) {

                    new DownloadBackupTask(dropboxFragment, DiaryUtils.getClient(), dropboxFragment.backupDir).execute(new FileMetadata[0]);

                }

            } catch (Exception e) {

                Toast.makeText(this, StringIds.dropbox_transfer_error, Toast.LENGTH_LONG).show();

                FirebaseCrashlytics.getInstance().recordException(e);

            }

        } else if (questionId == 8) {

            try {

                ExportFragment exportFragment = (ExportFragment) getSupportFragmentManager().findFragmentByTag(ExportFragment.class.getCanonicalName());

                if (exportFragment != null) {

                    exportFragment.startExport(true);

                }

            } catch (Exception e) {

                Toast.makeText(this, StringIds.error_occurred, Toast.LENGTH_LONG).show();

                FirebaseCrashlytics.getInstance().recordException(e);

            }

        } else if (questionId == 9) {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(PhotoViewerFragment.class.getCanonicalName());

            if (fragment != null) {

                PhotoViewerFragment photoDialog = (PhotoViewerFragment) fragment;

                String entryDate = photoDialog.photoRateDate;

                String fileName = photoDialog.photoName;

                String filePath = photoDialog.photoUriString;

                int result;

                if (photoDialog.photoType == 3) {

                    result = DiaryUtils.deleteFile(photoDialog.getContext(), "backgrounds", fileName);

                } else {

                    DiaryRepository.getInstance(photoDialog.getContext()).deletePhoto(entryDate, fileName);

                    result = DiaryUtils.deleteFile(photoDialog.getContext(), "photos", fileName);

                }

                if (result == 20) {

                    int type = photoDialog.photoType;

                    if (type == 3) {

                        photoDialog.actionListener.showMessage(3, filePath);

                    } else if (type == 2) {

                        photoDialog.actionListener.onBack();

                    }

                    photoDialog.messageListener.onPosition(0, StringIds.photo_deleted);

                    photoDialog.dismiss();

                }

            }

        } else if (questionId == 10) {

            newPassword = AppUtils.randomString(8);

            EmailTask task = new EmailTask(

                    this,

                    AppSettings.getInstance(this),

                    getString(StringIds.app_name),

                    getString(StringIds.password_reset_title),

                    getString(StringIds.password_reset_body_message1),

                    getString(StringIds.password_reset_body_message2),

                    newPassword,

                    1

            );

            task.execute();

        }

    }



    public void refreshBackgroundTab() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(WizardFragment.class.getCanonicalName());

        if (fragment != null) {

            WizardFragment diaryTabs = (WizardFragment) fragment;

            if (diaryTabs.background != null) {

                AppUtils.setBackgroundImage(diaryTabs.getContext(), AppSettings.getInstance(diaryTabs.getContext()), diaryTabs.background, null);

            }

            if (diaryTabs.pager != null) {

                BackgroundFragment backgroundFragment = (BackgroundFragment) diaryTabs.pagerAdapter.instantiateItem(diaryTabs.pager, 1);

                backgroundFragment.refreshSummaries();

            }

        }

    }



    public void setReminderEnabled(boolean on) {

        AppUtils.scheduleReminder(this, on);

    }



    public void refreshPages() {

        // Do not call it if isFinishing

        if (!isFinishing()) {

            try {

                pagerAdapter.notifyDataSetChanged();

            } catch (NullPointerException e) {

                FirebaseCrashlytics.getInstance().recordException(e);

            }

        }

    }



    public void refreshMainColor() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(WizardFragment.class.getCanonicalName());

        if (fragment != null) {

            WizardFragment diaryTabs = (WizardFragment) fragment;

            Context context = diaryTabs.getContext();

            int color = AppUtils.getThemeColor(context, AttrIds.mainColor);

            diaryTabs.getView().setBackgroundColor(color);

        }

    }



    public void showToast(int duration, int messageId) {

        Toast.makeText(MainActivity.this, messageId, duration).show();

    }



    public void refreshCardColor() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(EntryEditFragment.class.getCanonicalName());

        if (fragment != null) {

            EntryEditFragment entryFragment = (EntryEditFragment) fragment;

            entryFragment.applyCardColor(this);

        }

    }



    public void refreshPasswordTab() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(WizardFragment.class.getCanonicalName());

        if (fragment != null) {

            WizardFragment diaryTabs = (WizardFragment) fragment;

            if (diaryTabs.pager != null) {

                PasswordFragment passwordFragment = (PasswordFragment) diaryTabs.pagerAdapter.instantiateItem(diaryTabs.pager, 3);

                passwordFragment.refreshState();

            }

        }

    }



    public void refreshFontTab() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(WizardFragment.class.getCanonicalName());

        if (fragment != null) {

            WizardFragment diaryTabs = (WizardFragment) fragment;

            if (diaryTabs.pager != null) {

                FontFragment fontFragment = (FontFragment) diaryTabs.pagerAdapter.instantiateItem(diaryTabs.pager, 2);

                fontFragment.refreshValues();

            }

        }

    }



    public void restartActivity() {

        finish();

        Intent intent = new Intent(MainActivity.this, MainActivity.class);

        Bundle bundle = new Bundle();

        bundle.putBoolean("activityExited", true);

        intent.putExtras(bundle);

        overridePendingTransition(0, 0);

        startActivity(intent);

        overridePendingTransition(0, 0);

    }



    public void markActivityExited() {

        activityExited = true;

    }



    public void cancelReminder() {

        AppUtils.cancelReminder(this);

    }



    public final void closeChildFragment() {

        EntryEditFragment entryFragment = (EntryEditFragment) getSupportFragmentManager().findFragmentByTag(EntryEditFragment.class.getCanonicalName());

        if (entryFragment != null) {

            entryFragment.saveEntry();

            refreshPages();

        }



        getSupportFragmentManager().popBackStack();

    }



    public void refreshEntryPhotos() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(EntryEditFragment.class.getCanonicalName());



        if (fragment != null) {

            EntryEditFragment entryFragment = (EntryEditFragment) fragment;

            if (entryFragment.entry != null) {

                entryFragment.photos = entryFragment.diaryDb.getPhotos(entryFragment.entry);

                entryFragment.refreshPhotos();

            }

        }



    }



    public void showDate(String date) {

        try {

            int page = AppUtils.daysSinceStart(date, config);

            dailyPager.setCurrentItem(page);

            getSupportFragmentManager().popBackStack();

        } catch (IllegalStateException e) {

            FirebaseCrashlytics.getInstance().recordException(e);

        }

    }



    @Override
    
    public boolean onQueryTextSubmit(String query) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();



        Fragment fragment = new SearchFragment();

        Bundle args = new Bundle();

        args.putString("search_query", query);

        fragment.setArguments(args);

        fragmentTransaction.add(ViewIds.main_container, fragment, SearchFragment.class.getCanonicalName());

        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();



        return false;

    }



    @Override
    
    public boolean onQueryTextChange(String query) {

        return false;

    }



    public void onDialogCancelled() {

    }



    public void refreshSearchFilter() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(SearchFragment.class.getCanonicalName());

        if (fragment != null) {

            SearchFragment frag = (SearchFragment) fragment;

            frag.updateFilterSummary();

        }

    }



    @Override

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {

            if ((event.getAction() == KeyEvent.ACTION_UP) && getSupportActionBar() != null && !getSupportActionBar().isShowing()) {

                return true;

            }

        }

        return super.onKeyUp(keyCode, event);

    }



    @Override
    
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(MenuIds.day, menu);

        MenuItem searchItem = menu.findItem(ViewIds.menu_daily_search);

        SearchView searchView = new SearchFragment.ClearableSearchView(MainActivity.this);

        searchView.setOnQueryTextListener(MainActivity.this);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });

        searchView.setIconifiedByDefault(true);

        searchItem.setActionView(searchView);



        return true;

    }



    public void launchPurchase(String skuId) {

        if ((SystemClock.elapsedRealtime() - lastBackPress) < 3000) {

            return;

        } else {

            lastBackPress = SystemClock.elapsedRealtime();

        }



        if (settings.isPackagePurchased() && !"diary_package1".equals(skuId) && !"diary_package2".equals(skuId)) {

            showBillingError(StringIds.inapp_purchase_problem, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);

            return;

        }



        for (SkuDetails skuDetailItem : skuDetails) {

            String sku = skuDetailItem.getSku();

            if (skuId.equals(sku)) {

                BillingFlowParams flowParams = BillingFlowParams.newBuilder()

                        .setSkuDetails(skuDetailItem)

                        .build();

                billingClient.launchBillingFlow(this, flowParams);

                break;

            }

        }

    }





    public final void showBillingError(int title, int responseCode) {

        int messageId;

        boolean errorLog = false;



        switch (responseCode) {

            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:

                messageId = StringIds.inapp_service_unavailable;

                break;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:

                messageId = StringIds.inapp_result_billing_unavailable;

                break;

            case BillingClient.BillingResponseCode.OK:

                messageId = StringIds.inapp_purchase_thanks;

                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:

                return;

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:

                messageId = StringIds.inapp_result_item_unavailable;

                errorLog = true;

                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:

                messageId = StringIds.inapp_result_developer_error;

                errorLog = true;

                break;

            case BillingClient.BillingResponseCode.ERROR:

                if (!AppUtils.isNetworkAvailable(this, true)) {

                    return;

                }

                messageId = StringIds.inapp_result_error;

                errorLog = true;

                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:

                messageId = StringIds.inapp_result_item_already_owned;

                break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:

                messageId = StringIds.inapp_result_item_not_owned;

                break;

            default:

                messageId = StringIds.inapp_setup_problem;

                errorLog = true;

        }



        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setTitle(title);

        builder.setMessage(messageId);

        builder.setPositiveButton("OK", null);



        if (errorLog) {

            String errorMessage = "errorCode: " + responseCode;

            FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessage));

        }



        try {

            AlertDialog dialog = builder.create();

            dialog.show();

        } catch (WindowManager.BadTokenException e) {

            e.getMessage();

        }

    }



    @Override

    public void onAcknowledgePurchaseResponse(@NonNull final BillingResult billingResult) {

        int responseCode = billingResult.getResponseCode();

        if (responseCode == BillingClient.BillingResponseCode.OK) {

            showBillingError(StringIds.inapp_purchase_success, responseCode);

        }

    }


    @Override

    public void onPurchasesUpdated(@NonNull final BillingResult billingResult, @Nullable List<Purchase> purchases) {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                for (Purchase purchase : purchases) {

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        for (String skuId : purchase.getSkus()) {

                        int skuType;

                        switch (skuId) {

                            case "diary_customization": skuType = 1; break;

                            case "diary_charts": skuType = 2; break;

                            case "diary_export": skuType = 3; break;

                            case "diary_package1": skuType = 4; break;

                            case "diary_package2": skuType = 5; break;

                            case "diary_no_ads": skuType = 0; break;

                            default: skuType = -1;

                        }

                        switch (skuType) {

                            case 0: settings.setNoAdsPurchased(true); break;

                            case 1: settings.setCustomizationPurchased(true); break;

                            case 2: settings.setChartsPurchased(true); break;

                            case 3: settings.setExportPurchased(true); break;

                            case 4:

                            case 5: settings.setPackagePurchased(true); break;

                        }

                        }



                        if (settings.isNoAdsPurchased() || settings.isPackagePurchased()) {

                            removeAdView();

                        }



                        if (!purchase.isAcknowledged()) {

                            String purchaseToken = purchase.getPurchaseToken();

                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()

                                    .setPurchaseToken(purchaseToken)

                                    .build();

                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);

                        }

                    }

                }

            } else {

                showBillingError(StringIds.inapp_purchase_problem, billingResult.getResponseCode());

            }

    }





    public void updateBackgroundFile(int messageId, String filePath) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(BackgroundPickerDialog.class.getCanonicalName());

        if (fragment != null) {

            BackgroundPickerDialog backgroundPickerDialog = (BackgroundPickerDialog) fragment;



            if (messageId == 1) {

                backgroundPickerDialog.filePaths.add(filePath);

                backgroundPickerDialog.adapter.notifyDataSetChanged();

                backgroundPickerDialog.applyFileAt(backgroundPickerDialog.filePaths.size() - 1);

                backgroundPickerDialog.gridView.setItemChecked(backgroundPickerDialog.filePaths.size() - 1, true);

            } else if (messageId == 2) {

                File file = new File(filePath);

                String imageUri = DiaryUtils.fileUri(file.getPath());



                if (imageUri != null) {

                    ImageLoader imageLoader = ImageLoader.getInstance();

                    MemoryCache diskCache = imageLoader.getMemoryCache();

                    ArrayList<String> deleteFiles = new ArrayList<>();

                    Collection<String> diskCacheFiles = diskCache.keys();

                    for (String fileUri : diskCacheFiles) {

                        if (fileUri.startsWith(imageUri)) {

                            deleteFiles.add(fileUri);

                        }

                    }

                    for (String fileUri : deleteFiles) {

                        diskCache.remove(fileUri);

                    }



                    // Delete the disk cache entry to force image refresh

                    imageLoader = ImageLoader.getInstance();

                    DiskCache fileCache = imageLoader.getDiskCache();

                    File cachedFile = fileCache.get(imageUri);

                    if (cachedFile != null && cachedFile.exists()) {

                        cachedFile.delete();

                    }

                }



                backgroundPickerDialog.adapter.notifyDataSetChanged();

            } else if (messageId == 3) {

                int fileIndex = backgroundPickerDialog.filePaths.indexOf(filePath);

                if (fileIndex == backgroundPickerDialog.selectedPosition) {

                    backgroundPickerDialog.clearBackground();

                    backgroundPickerDialog.gridView.clearChoices();

                    backgroundPickerDialog.gridView.requestLayout();

                }



                backgroundPickerDialog.filePaths.remove(filePath);

                backgroundPickerDialog.adapter.notifyDataSetChanged();

            }



            backgroundPickerDialog.updateVisibility();



        }
    }

    public void onEntryChanged(String date, int bookmarkIndicator, ArrayList<Attachment> photos) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(SearchFragment.class.getCanonicalName());

        if (fragment != null) {

            SearchFragment searchFragment = (SearchFragment) fragment;

            searchFragment.adapter.reloadCursor();

            searchFragment.adapter.notifyItemChanged(bookmarkIndicator);

        }



        int page = AppUtils.daysSinceStart(date, config);

        //Only refresh when there are changes around visible fragments

        if (dailyPager.getCurrentItem() - 1 <= page && page <= dailyPager.getCurrentItem() + 1) {

            refreshPages();

        }

    }



    public void onDateFilterSelected(int dateFilterType, Calendar startDate, Calendar endDate) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentByTag(FilterAdapter.class.getCanonicalName());

        if (fragment != null) {

            FilterAdapter filterAdapter = (FilterAdapter) fragment;



            Calendar start = Calendar.getInstance();

            Calendar end = Calendar.getInstance();



            if (dateFilterType == ViewIds.date_none) {

                startDate = DiaryUtils.parseCalendar("1950-01-01", "yyyy-MM-dd");

                endDate = DiaryUtils.parseCalendar("2099-12-31", "yyyy-MM-dd");

            } else if (dateFilterType == ViewIds.date_last_week) {

                start.add(Calendar.DATE, -7);

                startDate = start;

                endDate = end;

            } else if (dateFilterType == ViewIds.date_last_two_weeks) {

                start.add(Calendar.DATE, -14);

                startDate = start;

                endDate = end;

            } else if (dateFilterType == ViewIds.date_last_month) {

                start.add(Calendar.DATE, -30);

                startDate = start;

                endDate = end;

            } else if (dateFilterType == ViewIds.date_last_trimester) {

                start.add(Calendar.DATE, -90);

                startDate = start;

                endDate = end;

            } else if (dateFilterType == ViewIds.date_this_year) {

                start.set(Calendar.DAY_OF_YEAR, 1);

                startDate = start;

                endDate = end;

            } else if (dateFilterType == ViewIds.date_between) {

                if (startDate == null) {

                    startDate = start;

                }

                if (endDate == null) {

                    endDate = end;

                }

            } else {

                dateFilterType = ViewIds.date_last_month;

                start.add(Calendar.DATE, -30);

                startDate = start;

                endDate = end;

            }



            filterAdapter.dateRange = dateFilterType;

            filterAdapter.startDate = DiaryUtils.formatCalendar(startDate, "yyyy-MM-dd");

            filterAdapter.endDate = DiaryUtils.formatCalendar(endDate, "yyyy-MM-dd");

            filterAdapter.dateRangeDetails.setText(AppUtils.describeDateFilter(filterAdapter.dateRange, filterAdapter.startDate, filterAdapter.endDate, filterAdapter.getResources()));



        }

    }



    public void onDateSet(int eventId, int year, int monthOfYear, int dayOfMonth, boolean isStartDate) {

        if (eventId == 1) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            Fragment fragment = fragmentManager.findFragmentByTag(DateRangeDialogFragment.class.getCanonicalName());



            if (fragment != null) {

                DateRangeDialogFragment datePickerFragment = (DateRangeDialogFragment) fragment;

                if (isStartDate) {

                    datePickerFragment.fromDate.set(year, monthOfYear, dayOfMonth);

                    datePickerFragment.fromButton.setText(datePickerFragment.fromLabel(DiaryUtils.formatCalendar(datePickerFragment.fromDate, "yyyy-MM-dd")));

                } else {

                    datePickerFragment.toDate.set(year, monthOfYear, dayOfMonth);

                    datePickerFragment.toButton.setText(datePickerFragment.toLabel(DiaryUtils.formatCalendar(datePickerFragment.toDate, "yyyy-MM-dd")));

                }

            }



        }

    }



    public void onTimeSet(int hourOfDay, int minute) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(EntryEditFragment.class.getCanonicalName());

        if (fragment != null) {

            EntryEditFragment entryFragment = (EntryEditFragment) fragment;

            String oldDate = entryFragment.entry.date;

            // Dates without a time get midnight

            Calendar calendar = DiaryUtils.parseCalendar(oldDate.length() == 10 ? oldDate + " 00:00" : oldDate, "yyyy-MM-dd HH:mm");

            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);

            calendar.set(Calendar.MINUTE, minute);

            String newDate = entryFragment.adjustEntryDate(DiaryUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm"));

            entryFragment.entry.date = newDate;

            if (entryFragment.diaryDb.saveRate(entryFragment.entry) >= 0L) {

                entryFragment.diaryDb.deleteRate(new DiaryEntry(oldDate, 0, 0, "", ""));

                for (Attachment photo : entryFragment.photos) {

                    photo.rateDate = newDate;

                    if (entryFragment.diaryDb.savePhoto(photo) >= 0L) {

                        entryFragment.diaryDb.deletePhoto(oldDate, photo.name);

                    }

                }

            }

            entryFragment.timeView.setText(DiaryUtils.formatTime(calendar, AppUtils.parseLocale(entryFragment.themeSettings.getAppLanguage())));

        }

    }



    public void onEmailResult(HashMap<Integer, String> responseMap, int attemptCode) {

        Set entries = responseMap.entrySet();

        Iterator iterator = entries.iterator();

        Map.Entry responseEntry = (Map.Entry) iterator.next();



        if (newPassword == null) {

            Toast.makeText(this, getString(StringIds.error_occurred), Toast.LENGTH_LONG).show();

            FirebaseCrashlytics.getInstance().recordException(new Exception("mNewPassword is null"));

            return;

        }



        if ((Integer) responseEntry.getKey() == 20) {

            String sha1Password = AppUtils.sha1Hex(newPassword);

            settings.setPassword(sha1Password);

            Toast.makeText(this, StringIds.password_reset_done, Toast.LENGTH_LONG).show();



            if (errorLog != null && errorLog.length() > 0) {

                FirebaseCrashlytics.getInstance().log(errorLog);

                FirebaseCrashlytics.getInstance().recordException(new Exception("Password Reset Exception SUCCESS"));

            }

            errorLog = "";

        } else if ((Integer) responseEntry.getKey() == 26) {

            String debugError = (String) responseEntry.getValue();



            int attemptNext = 0;



            errorLog += "Config: " + attemptCode + " Error: " + (String) responseEntry.getValue();

            // Pick the next mail configuration to try

            switch (attemptCode) {

                case 1:

                    attemptNext = 3;

                    break;

                case 2:

                    break;

                case 3:

                    attemptNext = 4;

                    break;

                case 4:

                    attemptNext = 5;

                    break;

                case 5:

                    attemptNext = 2;

                    break;

            }



            if (attemptNext > 0) {

                EmailTask task = new EmailTask(

                        this,

                        AppSettings.getInstance(this),

                        getString(StringIds.app_name),

                        getString(StringIds.password_reset_title),

                        getString(StringIds.password_reset_body_message1),

                        getString(StringIds.password_reset_body_message2),

                        newPassword,

                        attemptNext

                );

                task.execute();

            } else {

                Toast.makeText(this, StringIds.error_occurred, Toast.LENGTH_LONG).show();

                if (errorLog != null && errorLog.length() > 0) {

                    FirebaseCrashlytics.getInstance().log(errorLog);

                    FirebaseCrashlytics.getInstance().recordException(new Exception("Password Reset Exception FAIL"));

                }

                errorLog = "";

            }

        } else {

            int messageId = (Integer) responseEntry.getKey();



            Toast.makeText(this, getString(messageId), Toast.LENGTH_LONG).show();

            errorLog = "";

        }



    }

    // Host callbacks: the fragments and dialogs reach the methods above through these interfaces

    @Override
    public void onChange(int code) {
        onQuestionConfirmed(code);
    }

    @Override
    public void onLayout() {
        refreshBackgroundTab();
    }

    @Override
    public void onLoad() {
        refreshFontTab();
    }

    @Override
    public void updateCardViewAlpha() {
        refreshCardColor();
    }

    @Override
    public void onSecuritySettingsChanged() {
        refreshPasswordTab();
    }

    @Override
    public void onThemeChanged() {
        refreshMainColor();
    }

    @Override
    public void onBackgroundChanged() {
        refreshBackgroundTab();
    }

    @Override
    public void onTextColorChanged() {
        refreshFontTab();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onReset() {
        cancelReminder();
    }

    @Override
    public void setSelectable(boolean selectable) {
        setReminderEnabled(selectable);
    }

    @Override
    public void addItems(String day, int dayNumber, ArrayList<Attachment> attachments) {
        onEntryChanged(day, dayNumber, attachments);
    }

    @Override
    public void onClear() {
        refreshSearchFilter();
    }

    @Override
    public void onDone() {
        refreshPages();
    }

    @Override
    public void onSelected(int selected, int total) {
        onTimeSet(selected, total);
    }

    @Override
    public void setDateRange(int day, Calendar startDay, Calendar endDay) {
        onDateFilterSelected(day, startDay, endDay);
    }

    @Override
    public void setHeader(String title) {
        showDate(title);
    }

    @Override
    public void setRange(int first, int second, int third, int fourth, boolean all) {
        onDateSet(first, second, third, fourth, all);
    }

    @Override
    public void onPosition(int id, int value) {
        showToast(id, value);
    }

    @Override
    public void onBack() {
        refreshEntryPhotos();
    }

    @Override
    public void showMessage(int information, String text) {
        updateBackgroundFile(information, text);
    }

    @Override
    public void onUpdate() {
        markActivityExited();
    }

    @Override
    public void onClose() {
        restartActivity();
    }

    @Override
    public void onOpen() {
        // the receiver reads the chosen days when the alarm fires
    }

    @Override
    public void onName(String sku) {
        launchPurchase(sku);
    }

    @Override
    public void onSendStarted() {
        onDialogCancelled();
    }

    @Override
    public void onSendFinished(HashMap<Integer, String> names, int flag) {
        onEmailResult(names, flag);
    }

}
