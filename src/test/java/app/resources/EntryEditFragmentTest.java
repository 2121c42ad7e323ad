/*
 * Drives the entry editor opened either from the floating button for a new entry or from the edit
 * button on today's first-run card. The tests save a new entry through the emotion and emoticon
 * dialogs, and delete an entry after its confirm dialog. They also move an entry with the time
 * picker and check that an empty entry is not stored. Every result is read back through
 * DiaryRepository under the entry's date key, which is "yyyy-MM-dd HH:mm" or, for the first-run
 * entry, the bare date.
 */
package app.resources;

import static app.resources.EntryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.GridView;

import app.dialogs.TimePickerDialogFragment;

import com.talnonix.commondiary.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryEditFragmentTest {

    // J5: a new entry from today's page with stars, an emotion, an emoticon and text is saved
    @Test
    public void newEntryIsSavedWithRatingEmotionEmoticonAndText() {
        MainActivity activity = EntryScreens.start();
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.edit_entry_fab);
        // A new entry's key is today's date text, a space, then a time of day.
        assertTrue(editor.entry.date.startsWith(activity.config.todayText + " "));

        editor.ratingBar.setRating(4);
        editor.getView().findViewById(ViewIds.entry_edit_select_emotion_ib).performClick();
        GridView moods = editor.moodDialog.findViewById(ViewIds.emotions_grid);
        // Grid position 2 is stored as emotion 3, checked after the save.
        moods.performItemClick(null, 2, 0);
        editor.notesEdit.setText("Nice day ");
        // The caret goes after "Nice day " (9 characters), so the emoticon picked at grid position
        // 1 lands there as ":-)".
        editor.notesEdit.setSelection(9);
        editor.getView().findViewById(ViewIds.entry_edit_emoticon_ib).performClick();
        GridView emoticons = editor.emoticonDialog.findViewById(ViewIds.emoticons_grid);
        emoticons.performItemClick(null, 1, 0);
        editor.getView().findViewById(ViewIds.save_entry_ib).performClick();
        idle();

        DiaryEntry saved = DiaryRepository.getInstance(activity).getRate(editor.entry.date);
        assertEquals(4, saved.rating);
        assertEquals(3, saved.emotion);
        assertEquals("Nice day :-)", saved.notes);
        // A successful save also closes the editor.
        assertNull(EntryScreens.find(activity, EntryEditFragment.class));
    }

    // J5: delete (after the confirm dialog) removes the entry, its photo rows and photo files
    @Test
    public void deleteRemovesEntryPhotosAndFiles() throws Exception {
        MainActivity activity = EntryScreens.start();
        DiaryRepository db = DiaryRepository.getInstance(activity);
        String day = activity.config.todayText;
        File photo = new File(activity.getExternalFilesDir(null), "photos/IMG_x.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        // The photo row is keyed by the bare date of today's first-run entry and points at a real
        // file, so the delete can remove both.
        db.savePhoto(new Attachment(day, photo.getName(), photo.getPath(), ""));

        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.entry_display_edit_b);
        assertEquals(1, editor.photos.size());
        editor.getView().findViewById(ViewIds.entry_edit_delete_ib).performClick();
        // Nothing is deleted until the confirm dialog's positive button is pressed.
        editor.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(db.getRate(day));
        assertEquals(0, db.getPhotos(new DiaryEntry(day, 0, 0, "", "")).size());
        assertFalse(photo.exists());
    }

    // J5: the time picker moves the entry and its photos to the new time
    @Test
    public void timePickerMovesEntryAndPhotos() {
        MainActivity activity = EntryScreens.start();
        DiaryRepository db = DiaryRepository.getInstance(activity);
        String day = activity.config.todayText;
        // The path does not exist; only the photo row has to follow the entry.
        db.savePhoto(new Attachment(day, "IMG_y.jpg", "/nowhere/IMG_y.jpg", ""));
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.entry_display_edit_b);

        editor.timeView.performClick();
        idle();
        // onTimeSet is called directly with 9:30. The entry stored under the bare date must move
        // to "day 09:30", and rating 5 shows it is the first-run entry that moved.
        EntryScreens.find(activity, TimePickerDialogFragment.class).onTimeSet(null, 9, 30);

        assertNull(db.getRate(day));
        assertEquals(5, db.getRate(day + " 09:30").rating);
        assertEquals("IMG_y.jpg", db.getPhotos(new DiaryEntry(day + " 09:30", 0, 0, "", "")).get(0).name);
        assertEquals(0, db.getPhotos(new DiaryEntry(day, 0, 0, "", "")).size());
    }

    // An entry left without rating, emotion, text or photos is not stored
    @Test
    public void emptyEntryIsNotStored() {
        MainActivity activity = EntryScreens.start();
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.edit_entry_fab);
        editor.getView().findViewById(ViewIds.save_entry_ib).performClick();
        idle();
        // Saving with no rating, emotion, text or photos leaves nothing under the editor's date.
        assertNull(DiaryRepository.getInstance(activity).getRate(editor.entry.date));
    }

    // A new entry takes the next minute that no stored entry uses
    @Test
    public void newEntryTimeSkipsTakenMinutes() {
        MainActivity activity = EntryScreens.start();
        DiaryRepository db = DiaryRepository.getInstance(activity);
        // 09:15 and 09:16 are taken, so adjusting 09:15 must step past both and return 09:17.
        db.saveRate(new DiaryEntry("2024-03-01 09:15", 1, 0, "", ""));
        db.saveRate(new DiaryEntry("2024-03-01 09:16", 1, 0, "", ""));
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.edit_entry_fab);
        assertEquals("2024-03-01 09:17", editor.adjustEntryDate("2024-03-01 09:15"));
    }
}
