/*
 * Drives the backgrounds, export and feature-upgrade screens through MainActivity with
 * Robolectric. Each test opens a drawer screen with open() and then works its views directly. Paid
 * features are checked twice: first refused, with question() giving 2, then accepted once
 * deliverPurchase() has recorded the product. Images are written as real JPEGs or raw bytes under
 * the app's external directories, and the export is read back from the public Downloads directory.
 * Work that ends off the main thread is awaited by polling a view's state with await().
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.diary.util.DiaryUtils;
import app.diary.util.MainActivityTestBase;
import app.resources.AppSettings;
import app.resources.Attachment;
import app.resources.DiaryEntry;
import app.resources.DiaryRepository;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.android.billingclient.api.SkuDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J16 custom backgrounds, J23 HTML export and J25 upgrade screens, opened from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAndExportTest extends MainActivityTestBase {

    /**
     * Writes a real 40×30 JPEG at quality 80, so code that decodes images gets a valid picture.
     * The parent directories are made first, because FileOutputStream fails when they are absent.
     * Returns the same file so calls can be chained.
     */
    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /**
     * Before the purchase the click only asks question 2. After it the picker opens, and repeated
     * clicks on its first image toggle the day background: set, cleared, set again. A gallery
     * image returned to the activity is then added as a second picker entry and becomes the
     * background.
     */
    @Test
    public void customBackgroundNeedsThePurchaseThenIsPickedClearedAndAdded() throws Exception {
        BackgroundsFragment screen = open(ViewIds.drawer_backgrounds, BackgroundsFragment.class);
        Preference day = screen.findPreference("settings_key_custom_day_background");
        day.performClick();
        assertEquals(2, question());

        // The image is created after the purchase and before the second click, so the picker built
        // by that click lists it as its only image, at position 0.
        deliverPurchase("diary_customization");
        jpeg(new File(DiaryUtils.getExternalDir(activity, "backgrounds"), "IMG_1.jpg"));
        day.performClick();
        // Lets the dialog fragment transaction commit, so the picker can be found by its
        // class-name tag.
        ShadowLooper.idleMainLooper();
        BackgroundPickerDialog picker = (BackgroundPickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(BackgroundPickerDialog.class.getCanonicalName());
        picker.gridView.performItemClick(null, 0, 0);
        assertEquals("IMG_1.jpg", AppSettings.getInstance(activity).getCustomDayBackground());
        picker.gridView.performItemClick(null, 0, 0);
        assertNull(AppSettings.getInstance(activity).getCustomDayBackground());
        picker.gridView.performItemClick(null, 0, 0);
        assertEquals("IMG_1.jpg", AppSettings.getInstance(activity).getCustomDayBackground());

        // With the read permission already granted, the FAB goes straight to the chooser instead
        // of asking for the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.getDialog().findViewById(ViewIds.add_photo_fab).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, chooser.requestCode);
        // The started intent is a chooser; the GET_CONTENT request sits inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File gallery = jpeg(new File(Files.createTempDirectory("gallery").toFile(), "holiday.jpg"));
        // Delivers the picked file under request code 9, the code the chooser was started with;
        // the activity hands the result on to the picker, whose list grows.
        activity.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        assertEquals(2, picker.filePaths.size());
        // The new background name is read from the added second entry, so the test does not assume
        // the copy keeps the name holiday.jpg.
        assertEquals(new File(picker.filePaths.get(1)).getName(), AppSettings.getInstance(activity).getCustomDayBackground());
    }

    // native graphics, where a photo that is no picture decodes to nothing
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void htmlExportAsksBeforeOverwritingAndWritesTheDiary() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
        DiaryRepository.getInstance(activity).saveRate(new DiaryEntry(now, 4, 3, "Swam in the lake", "1"));
        // The photo attachment's file holds plain text, so the export has to get past an image
        // that decodes to nothing and still write the page.
        File broken = new File(DiaryUtils.getExternalDir(activity, "photos"), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        DiaryRepository.getInstance(activity).savePhoto(new Attachment(now, "broken.jpg", Uri.fromFile(broken).toString(), "image/jpeg"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExportFragment export = open(ViewIds.drawer_export, ExportFragment.class);
        export.exportButton.performClick();
        // The export first asks question 8; nothing is written until onQuestionConfirmed is called
        // with that same code.
        assertEquals(8, question());

        activity.onQuestionConfirmed(8);
        String done = activity.getString(StringIds.export_completed);
        // The export finishes off the main thread, so the test polls until the progress text
        // equals the completion string.
        await(() -> done.equals(export.progressText.getText().toString()));
        File html = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "diary.html");
        String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
        assertTrue(page.startsWith("<!DOCTYPE html>"));
        assertTrue(page.contains("Swam in the lake"));
        // Only the low 24 bits of the configured colour are written, as six hex digits. A colour
        // of 0xFF3366CC must therefore appear as #3366CC, with the alpha byte dropped.
        assertTrue(page.contains(String.format("#%06X", 0xFFFFFF & AppSettings.getInstance(activity).getExportDiaryColor())));
    }

    /**
     * Confirms the export and pops the back stack at once, so the work ends after the fragment has
     * left the screen. Its views must still end with the button re-enabled and the completion text
     * shown.
     */
    @Test
    public void exportEndingAfterTheScreenWasLeft() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExportFragment export = open(ViewIds.drawer_export, ExportFragment.class);
        activity.onQuestionConfirmed(8);
        activity.getSupportFragmentManager().popBackStackImmediate();
        await(() -> export.exportButton.isEnabled());
        assertEquals("Export completed", export.progressText.getText().toString());
    }

    /**
     * Both paid preferences refuse new values until diary_export is delivered, and the same values
     * are accepted afterwards. callChangeListener returning false means the value is not stored.
     */
    @Test
    public void paidExportOptionsAreRefusedUntilBought() throws Exception {
        ExportFragment export = open(ViewIds.drawer_export, ExportFragment.class);
        assertFalse(export.photoNumberPref.callChangeListener("3"));
        // Refusing the photo count asks question 2.
        assertEquals(2, question());
        assertFalse(export.periodPref.callChangeListener("9999"));

        deliverPurchase("diary_export");
        assertTrue(export.photoNumberPref.callChangeListener("3"));
        assertTrue(export.periodPref.callChangeListener("9999"));
    }

    /**
     * Row 3 of the features list opens a pager for the diary_export product with four pages. Its
     * first page sizes the feature image from the screen, and before the purchase its button
     * offers buying, which ends in the host's billing error dialog. Once the product is bought, a
     * reopened pager disables the button and labels it already purchased.
     */
    @Test
    public void upgradePagesBuyThroughTheHost() throws Exception {
        FeaturesListFragment list = open(ViewIds.drawer_features, FeaturesListFragment.class);
        android.widget.ListView rows = list.getView().findViewById(ViewIds.features_list);
        rows.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        FeaturesManagerFragment pages = (FeaturesManagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeaturesManagerFragment.class.getCanonicalName());
        assertEquals("diary_export", pages.sku);
        assertEquals(4, pages.adapter.getCount());
        FeatureFragment page = (FeatureFragment) pages.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.purchaseButton.isEnabled());
        // the image is a third of the screen's short side wide, at 9:16
        android.view.ViewGroup.LayoutParams image = page.getView().findViewById(ViewIds.feature_image_iv).getLayoutParams();
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The width uses integer division of the short side. On a 480×800 screen the width is 480
        // / 3 = 160, and the height is round(160 × 0.5625) = 90.
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels) / 3, image.width);
        assertEquals(Math.round(image.width * 0.5625f), image.height);

        activity.skuDetails.add(new SkuDetails("{\"productId\":\"diary_export\",\"type\":\"inapp\",\"price\":\"1 EUR\"}"));
        // Runs main-looper work posted up to four seconds ahead before the purchase click.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        page.purchaseButton.performClick();
        ShadowLooper.idleMainLooper();
        // the billing stand-in is not connected, so the host shows its billing error
        android.widget.TextView error = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The unavailable-service message is read from the host's latest dialog, not from the
        // page.
        assertEquals(activity.getString(StringIds.inapp_service_unavailable), error.getText().toString());

        deliverPurchase("diary_export");
        // The pager is left and opened again, so its pages are built anew after the purchase is
        // recorded.
        activity.getSupportFragmentManager().popBackStackImmediate();
        rows.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        pages = (FeaturesManagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeaturesManagerFragment.class.getCanonicalName());
        Fragment bought = pages.getChildFragmentManager().getFragments().get(0);
        assertFalse(((FeatureFragment) bought).purchaseButton.isEnabled());
        assertEquals(activity.getString(StringIds.already_purchased), ((FeatureFragment) bought).purchaseButton.getText().toString());
    }
}
