/*
 * Handles the confirm button of the add-category dialog. Non-empty text that the repository does
 * not already hold is inserted into the category table, and the new row id becomes the id of an
 * Attribute appended to the fragment's shared list. The list is then re-sorted by label and the
 * adapter refreshed. Empty or duplicate input writes nothing, and the keyboard is hidden either
 * way.
 */
package app.resources;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import app.dialogs.AppUtils;

import com.talnonix.commondiary.Attribute;

import java.util.Collections;

public class AddCategoryClickListener implements DialogInterface.OnClickListener {

    public final CategoriesFragment fragment;

    public final EditText input;

    public AddCategoryClickListener(final CategoriesFragment fragment, final EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String text = input.getText().toString();
        if (text.length() > 0) {
            DiaryRepository dbHelper = fragment.dbHelper;
            int result;
            if (!dbHelper.categoryExists(text)) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", text);
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so a failed insert
                // and a duplicate name both skip the list update below.
                result = (int) db.insert("category", null, values);
                db.close();
            } else {
                result = -1;
            }

            if (result >= 0) {
                fragment.attributes.add(new Attribute(result, text, 0, false));
                if (fragment.attributes.size() > 0) {
                    Collections.sort(fragment.attributes, new AttributeNameComparator(fragment));
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
        AppUtils.toggleKeyboard(input, false);
    }
}
