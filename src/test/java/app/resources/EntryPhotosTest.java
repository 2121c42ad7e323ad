/*
 * Covers photos attached to entries: one picked from the gallery, one taken with the camera, and a
 * rotation in the photo viewer. Each test writes a real JPEG with ImageIO so the app can read and
 * decode it. Results are checked in the repository's photo rows, on disk and in the editor's
 * thumbnail layout. The photo results are delivered by calling the editor's onActivityResult
 * directly, with request code 7 for the gallery and 8 for the camera.
 */
package app.resources;

import static app.resources.EntryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.QuestionDialog;

import com.talnonix.commondiary.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class EntryPhotosTest {

    static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        // A new image of the given size is all black; ImageIO writes it as JPEG and the same file
        // is returned.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    // J7: a photo picked in the gallery becomes a thumbnail; the viewer deletes it after question 9
    @Test
    public void galleryPhotoIsAddedThenDeletedInViewer() throws Exception {
        MainActivity activity = EntryScreens.start();
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.entry_display_edit_b);
        File picked = jpeg(new File(activity.getCacheDir(), "picked.jpg"), 64, 48);
        // The returned URI points at the cache file, as a gallery pick would.
        editor.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ArrayList<Attachment> photos = DiaryRepository.getInstance(activity).getPhotos(editor.entry);
        assertEquals(1, photos.size());
        // The stored row's uri field is read as a file path, which must exist.
        File stored = new File(photos.get(0).uri);
        assertTrue(stored.exists());
        assertEquals(1, editor.photosLayout.getChildCount());

        ((ViewGroup) editor.photosLayout.getChildAt(0)).getChildAt(0).performClick();
        // The click on the thumbnail's first child queues the viewer; idling shows it.
        idle();
        PhotoViewerFragment viewer = EntryScreens.find(activity, PhotoViewerFragment.class);
        viewer.getView().findViewById(ViewIds.photo_delete).performClick();
        idle();
        QuestionDialog question = EntryScreens.find(activity, QuestionDialog.class);
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming removes the file, the photo row, the thumbnail and the viewer.
        assertFalse(stored.exists());
        assertEquals(0, DiaryRepository.getInstance(activity).getPhotos(editor.entry).size());
        assertEquals(0, editor.photosLayout.getChildCount());
        assertNull(EntryScreens.find(activity, PhotoViewerFragment.class));
    }

    // J7: a turn in the viewer is written into the photo file when the viewer closes
    @Test
    public void rotationIsWrittenOnClose() throws Exception {
        MainActivity activity = EntryScreens.start();
        File photo = jpeg(new File(activity.getExternalFilesDir(null), "photos/IMG_r.jpg"), 64, 48);
        Attachment attachment = new Attachment(activity.config.todayText, photo.getName(), photo.getPath(), "");
        // Opens the viewer directly for a photo kept under the external files directory, without
        // going through the editor.
        app.diary.util.DiaryUtils.showPhotoDialog(1, activity, "photos", attachment, 1280);
        idle();
        PhotoViewerFragment viewer = EntryScreens.find(activity, PhotoViewerFragment.class);
        viewer.getView().findViewById(ViewIds.photo_rotate_right).performClick();
        // The turn is written into the file only when the viewer closes.
        viewer.dismiss();
        idle();
        BufferedImage turned = ImageIO.read(photo);
        // One right turn swaps the sides: 64 by 48 becomes 48 wide and 64 high.
        assertEquals(48, turned.getWidth());
        assertEquals(64, turned.getHeight());
    }

    // J7: a photo taken with the camera (menu "add photo", request 8) is kept with the entry
    @Test
    public void cameraPhotoIsAdded() throws Exception {
        MainActivity activity = EntryScreens.start();
        // Camera and storage permissions are granted and a camera feature is declared, so the
        // add-photo item goes on to prepare an image path.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.entry_display_edit_b);
        editor.onMenuItemClick(new RoboMenuItem(ViewIds.attachments_add_photo));
        // No camera runs, so the test writes the JPEG at the path the editor prepared and then
        // reports request 8 with no data.
        jpeg(new File(editor.createdImagePath), 64, 48);
        editor.onActivityResult(8, Activity.RESULT_OK, null);
        // The stored photo keeps the file name the editor chose for it.
        assertEquals(editor.createdImageName, DiaryRepository.getInstance(activity).getPhotos(editor.entry).get(0).name);
        assertEquals(1, editor.photosLayout.getChildCount());
    }
}
