/*
 * Exercises the category picker reached from the entry editor. Each test starts the app, opens a
 * new entry with the floating button and taps its categories button to show CategoriesFragment.
 * Rows are addressed by label through a linear scan of the fragment's attributes list. Adding and
 * renaming go through the fragment's dialogs. Deleting and editing go through the list's
 * contextual action mode, which is reached by reading two private AbsListView fields with
 * reflection. Results are checked in the list, in the fragment's dbHelper and in entries stored
 * through the repository.
 */
package app.resources;

import static app.resources.EntryScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.EditText;

import com.talnonix.commondiary.Attribute;
import com.talnonix.commondiary.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CategoriesFragmentTest {

    /**
     * The click on the editor's categories button queues the picker; idling adds it so the lookup
     * finds it.
     */
    static CategoriesFragment open(MainActivity activity, EntryEditFragment editor) {
        editor.getView().findViewById(ViewIds.entry_edit_select_categories_ib).performClick();
        idle();
        return EntryScreens.find(activity, CategoriesFragment.class);
    }

    /**
     * Exact, case-sensitive label match; -1 when absent, which the tests also use to assert that a
     * row is gone.
     */
    static int position(CategoriesFragment categories, String name) {
        for (int i = 0; i < categories.attributes.size(); i++) {
            if (categories.attributes.get(i).label.equals(name)) return i;
        }
        return -1;
    }

    // J6: ticking a category and accepting hands its id to the editor (result 14) and goes back
    @Test
    public void pickedCategoriesReturnToEditor() {
        MainActivity activity = EntryScreens.start();
        EntryEditFragment editor = EntryScreens.tap(activity, ViewIds.edit_entry_fab);
        CategoriesFragment categories = open(activity, editor);
        int work = position(categories, "Work");
        // A click at the row's position, with a freshly built row view, ticks it as a user tap
        // would.
        categories.listView.performItemClick(categories.adapter.getView(work, null, categories.listView), work, 0);
        categories.onOptionsItemSelected(new RoboMenuItem(ViewIds.attributes_menu_accept));
        idle();
        // The editor keeps categories as comma-separated ids; picking only Work leaves its single
        // id.
        assertEquals("3", editor.entry.categories);
        assertNull(EntryScreens.find(activity, CategoriesFragment.class));
    }

    // J6: a new category is added once; the same name again is refused
    @Test
    public void addedCategoryAppearsAndDuplicateIsRefused() {
        MainActivity activity = EntryScreens.start();
        CategoriesFragment categories = open(activity, EntryScreens.tap(activity, ViewIds.edit_entry_fab));
        int before = categories.attributes.size();
        // Two rounds with the same name: the first adds Garden and the second must be refused, so
        // the count grows by exactly one.
        for (int i = 0; i < 2; i++) {
            categories.onOptionsItemSelected(new RoboMenuItem(ViewIds.attributes_menu_add));
            // The dialog's name field is found as the first EditText in its window.
            EntryScreens.firstOf(categories.addDialog.getWindow().getDecorView(), EditText.class).setText("Garden");
            categories.addDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(before + 1, categories.attributes.size());
        assertTrue(categories.dbHelper.categoryExists("Garden"));
        // The new row is expected to come after Friends in the list.
        assertTrue(position(categories, "Garden") > position(categories, "Friends"));
    }

    // J6: delete from the contextual menu removes the category and its id from every entry
    @Test
    public void deletedCategoryLeavesEveryEntry() throws Exception {
        MainActivity activity = EntryScreens.start();
        DiaryRepository db = DiaryRepository.getInstance(activity);
        // One entry lists Work's id among others and one lists it alone. After the delete, "1,3,5"
        // must become "1,5" and "3" must become an empty string.
        db.saveRate(new DiaryEntry("2024-03-01 10:00", 3, 0, "", "1,3,5"));
        db.saveRate(new DiaryEntry("2024-03-02 10:00", 3, 0, "", "3"));
        CategoriesFragment categories = open(activity, EntryScreens.tap(activity, ViewIds.edit_entry_fab));
        contextual(categories, "Work", ViewIds.attributes_menu_delete);
        categories.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(-1, position(categories, "Work"));
        assertEquals("1,5", db.getRate("2024-03-01 10:00").categories);
        assertEquals("", db.getRate("2024-03-02 10:00").categories);
    }

    // J6: a rename to a name another category has is refused and changes nothing; another name is stored
    @Test
    public void renameRefusesATakenName() throws Exception {
        MainActivity activity = EntryScreens.start();
        CategoriesFragment categories = open(activity, EntryScreens.tap(activity, ViewIds.edit_entry_fab));
        // First a rename of Work to Family, a name already taken, then to Office, which is free.
        for (String name : new String[] {"Family", "Office"}) {
            contextual(categories, "Work", ViewIds.attributes_menu_edit);
            EntryScreens.firstOf(categories.editDialog.getWindow().getDecorView(), EditText.class).setText(name);
            categories.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // After the refused rename Work must still be listed under its old name.
            if (name.equals("Family")) assertTrue(position(categories, "Work") >= 0);
        }
        assertEquals(-1, position(categories, "Work"));
        assertTrue(categories.dbHelper.categoryExists("Family"));
        assertTrue(categories.dbHelper.categoryExists("Office"));
    }

    /** Checks the named row and picks an item of the contextual menu. */
    static void contextual(CategoriesFragment categories, String name, int itemId) throws Exception {
        // This relies on the list being in modal multi-choice mode, where checking a row starts
        // the action mode read below.
        categories.listView.setItemChecked(position(categories, name), true);
        // The running action mode and the registered callback sit in private AbsListView fields,
        // so they are read by reflection to call the fragment's menu handler directly.
        ActionMode mode = (ActionMode) read(categories.listView, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener menu = (AbsListView.MultiChoiceModeListener) read(categories.listView, "mMultiChoiceModeCallback");
        menu.onActionItemClicked(mode, new RoboMenuItem(itemId));
    }

    static Object read(Object target, String name) throws Exception {
        // Only fields declared on AbsListView itself are found; setAccessible lifts the private
        // access check for the get below.
        Field field = AbsListView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
