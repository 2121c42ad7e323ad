/*
 * Lets the user pick, add, rename and delete diary categories, and hands the picked set back to
 * the fragment that opened it. The attributes list is loaded from the repository in onCreate, or
 * restored from saved state, and shown through AttributeAdapter. AddCategoryClickListener shares
 * that list and appends to it and re-sorts it. Plain taps toggle each attribute's selected flag,
 * while the long-press action mode collects selectedAttributes for the edit and delete dialogs,
 * which write the category table and then refresh the adapter. The accept menu item sends the
 * selection to the target fragment and pops the back stack.
 */
package app.resources;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.settings.callbacks.ToastListener;
import app.dialogs.AppUtils;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.talnonix.commondiary.Attribute;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    /**
     * Backing list for the adapter. The add listener, the rename dialog and the delete dialog
     * change it in place, and each change is followed by adapter.notifyDataSetChanged().
     */
    public ArrayList<Attribute> attributes = new ArrayList<Attribute>();
    public AttributeAdapter adapter;
    public ListView listView;
    /**
     * Set in onCreateActionMode. updateActionModeTitle enables it only when exactly one row is
     * checked.
     */
    public MenuItem editMenuItem;
    public Context context;
    public ToastListener listener;
    /**
     * The three dialog fields hold the last shown dialog of each kind, so onDetach can dismiss
     * them.
     */
    public AlertDialog addDialog;
    public AlertDialog deleteDialog;
    public AlertDialog editDialog;
    public DiaryRepository dbHelper;
    /**
     * Rows checked in the action mode, in the order they were checked. Edit uses the first element
     * and delete walks all of them. This is separate from each Attribute's selected flag, which
     * plain taps set.
     */
    public ArrayList<Attribute> selectedAttributes = new ArrayList<Attribute>();
    public AppSettings settings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        // The host activity must implement ToastListener. Any other host fails at attach with a
        // ClassCastException that names the context.
        try {
            listener = (ToastListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);

        settings = AppSettings.getInstance(getContext());

        dbHelper = DiaryRepository.getInstance(getContext());

        // A list saved by onSaveInstanceState under the same key wins over the database, so
        // recreation keeps the current list. Otherwise the repository is queried with the
        // "categories" argument, which is passed as null when it is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("attributesList")) {
            attributes = savedInstanceState.getParcelableArrayList("attributesList");

        } else {
                this.attributes = dbHelper.getCategoryAttributes(getArguments().getString("categories", null));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only the categories menu shows.
        menu.clear();
        inflater.inflate(MenuIds.categories, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup)inflater.inflate(LayoutRes.attributes_fragment, container, false);

        listView = (ListView) rootView.findViewById(ViewIds.attributes_list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap toggles the row's checkbox and copies its new state into the
                // attribute at the same position. That attribute list is what the accept action
                // hands to AppUtils.joinSelectedIds.
                CheckBox cb = (CheckBox) view.findViewById(ViewIds.attributes_list_row_cb);
                cb.toggle();
                attributes.get(position).selected = cb.isChecked();
            }
        });

        adapter = new AttributeAdapter(getContext(), attributes);

        // The action mode's selection is built up by onItemCheckedStateChanged and reset in
        // onPrepareActionMode. Its title and edit item are refreshed after each change.
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

                int id = item.getItemId();

                if (id == ViewIds.attributes_menu_edit) {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(StringIds.modify_category);
                    final EditText input = new EditText(context);
                    input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    input.setSelectAllOnFocus(true);
                    InputFilter[] filters = new InputFilter[1];
                    filters[0] = new InputFilter.LengthFilter(50);
                    input.setFilters(filters);

                    // The edit item is enabled only when exactly one row is checked, so index 0 is
                    // that row.
                    final Attribute attribute = selectedAttributes.get(0);
                    if (attribute != null) {
                        input.setText(attribute.label);
                        // use the text field as the dialog's content view
                        builder.setView(input);

                        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String text = input.getText().toString();
                                if (text.length() > 0) {
                                    int result;
                                    // A name that already exists is not written, and the row keeps
                                    // its label. Result -1 then skips the refresh.
                                    if (!dbHelper.categoryExists(text)) {
                                        attribute.label = text;
                                        // The in-memory label is already changed above. db.replace
                                        // writes the same _id back, so entries that store this id
                                        // in their categories lists keep pointing to it under the
                                        // new name.
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("_id", attribute.index);
                                        values.put("name", attribute.label);
                                        result = (int) db.replace("category", null, values);
                                        db.close();
                                    } else {
                                        result = -1;
                                    }
                                    if (result >= 0) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                AppUtils.toggleKeyboard( input, false);
                            }
                        });
                        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtils.toggleKeyboard( input, false);
                            }
                        });

                        // The dialog is kept for onDetach, and the keyboard opens on the prefilled
                        // text, which is fully selected on focus.
                        editDialog = builder.show();
                        AppUtils.toggleKeyboard( input, true);
                    }
                    return true;
                } else if (id == ViewIds.attributes_menu_delete) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(StringIds.confirmation_deletion);

                    TextView v = new TextView(context);

                    // msg puts each selected label on its own line; for example, Work and Travel
                    // give "Work\nTravel\n". That text is placed between the two deletion strings.
                    String msg = "";
                    for (Attribute a : selectedAttributes) {
                        if (a != null) {
                            msg = msg + a.label + "\n";
                        }
                    }

                    v.setGravity(Gravity.CENTER);
                    v.setText(context.getResources().getString(StringIds.categories_deletion) + msg +
                            context.getResources().getString(StringIds.categories_deletion2));
                    builder.setView(v);

                    builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Each selected category is first removed from the rate table, then
                            // its category row is deleted by name. The in-memory list drops it
                            // only if a row was actually deleted.
                            for (Attribute attribute : selectedAttributes) {
                                if (attribute != null) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    // remove the category id from every entry's comma-separated list
                                    String wrapQuery = "UPDATE rate SET categories = ',' || categories || ',' WHERE ',' || categories || ',' LIKE '%,"
                                            + attribute.index + ",%'";
                                    String removeQuery = "UPDATE rate SET categories = REPLACE(categories, '," + attribute.index
                                            + ",',',')WHERE " + "categories" + " LIKE '%," + attribute.index + ",%'";
                                    // The wrap step must run first so that ids at either end of a
                                    // list are bounded by commas. For id 7 on the row "3,7,9",
                                    // wrapping gives ",3,7,9,", replacing ",7," with "," gives
                                    // ",3,9,", and trimming gives "3,9". A row of just "7" ends up
                                    // empty. The commas also stop id 7 from matching 17 or 70.
                                    db.execSQL(wrapQuery);
                                    db.execSQL(removeQuery);
                                    // This trim applies to every row that starts or ends with a
                                    // comma, not just the rows changed above.
                                    db.execSQL("UPDATE rate SET categories = TRIM(categories, ',') WHERE categories LIKE ',%' OR categories LIKE '%,'");
                                    // result is the number of category rows removed with this
                                    // exact name.
                                    int result = db.delete("category", "name = ?", new String[]{attribute.label});
                                    db.close();

                                    if (result > 0) {
                                        attributes.remove(attribute);
                                    }
                                }
                            }

                            selectedAttributes.clear();
                            adapter.notifyDataSetChanged();
                            mode.finish();

                            // Both preference keys are removed after any confirmed deletion, even
                            // when no category row matched.
                            settings.editor.remove("categories");
                            settings.editor.commit();

                            settings.editor.remove("key_export_categories");
                            settings.editor.commit();

                            // Tells the host to show the deleted message as a short toast.
                            listener.showToast(Toast.LENGTH_SHORT, StringIds.deleted);
                        }

                    });

                    builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    deleteDialog = builder.show();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                if (getActivity() != null) {
                    MenuInflater inflater = getActivity().getMenuInflater();
                    inflater.inflate(MenuIds.contextual_menu_categories, menu);
                }
                // editMenuItem is captured here, before any check-state callback, because
                // updateActionModeTitle dereferences it.
                editMenuItem = menu.findItem(ViewIds.attributes_menu_edit);

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                if (checked) {
                    // Unchecking removes the same adapter item again, so the list follows the
                    // checked rows.
                    selectedAttributes.add((Attribute) listView.getItemAtPosition(position));
                } else {
                    selectedAttributes.remove(listView.getItemAtPosition(position));
                }
                updateActionModeTitle(CategoriesFragment.this, getResources(), mode);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The tracked list and the ListView's checks are both reset whenever the mode is
                // prepared. The title and edit item then start from an empty selection.
                selectedAttributes.clear();
                listView.clearChoices();
                updateActionModeTitle(CategoriesFragment.this, getResources(), mode);

                return true;
            }

        });

        // Modal multiple choice starts the action mode on long press. Outside that mode, ordinary
        // taps still reach the item click listener above.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setAdapter(adapter);

        rootView.setBackgroundColor(AppSettings.getInstance(getContext()).getBackgroundColor());

        return rootView;
    }

    /**
     * The title is the selected string plus the count, so three checked rows give "<selected>: 3",
     * and no rows give an empty title. The edit item is enabled at full icon alpha (255) only for
     * exactly one row. Otherwise it is disabled and dimmed to 150.
     */
    public static void updateActionModeTitle(CategoriesFragment categoriesFragment, Resources resources, ActionMode mode) {
        if (categoriesFragment.selectedAttributes.size() > 0) {
            mode.setTitle(resources.getString(StringIds.selected) +  ": "+ categoriesFragment.selectedAttributes.size());
        } else {
            mode.setTitle("");
        }

        if (categoriesFragment.selectedAttributes.size() == 1) {
            categoriesFragment.editMenuItem.setEnabled(true);
            categoriesFragment.editMenuItem.getIcon().setAlpha(255);
        } else {
            categoriesFragment.editMenuItem.setEnabled(false);
            categoriesFragment.editMenuItem.getIcon().setAlpha(150);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity nothing is shown, and the hint flag is left set for a later attach.
        if (getActivity() == null) {
            return;
        }

        // The one-time hint runs while this preference is true, which is its default. The flag is
        // cleared right after the showcase is built.
        if (settings.prefs.getBoolean("key_popup_categories", true)) {

            ViewTarget target = new ViewTarget(ViewIds.attributes_list, getActivity());
            ShowcaseView.Builder sv = new ShowcaseView.Builder(getActivity(), false);
            sv.setTarget(Target.NONE);

            ViewGroup vg = (ViewGroup) getActivity().findViewById(android.R.id.content);
            int childCount = vg.getChildCount();

            sv.setTarget(target);
            sv.setStyle(StyleIds.CustomShowcaseMaterial);
            sv.setContentText(getActivity().getString(StringIds.popup_categories));
            sv.blockAllTouches();
            sv.hideOnTouchOutside();
            sv.withMaterialShowcase();

            // place the showcase after the content view's existing children
            sv.setParent(vg, childCount).build();
            settings.editor.putBoolean("key_popup_categories", false);
            settings.editor.commit();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == ViewIds.attributes_menu_add) {
            // Confirming goes through AddCategoryClickListener, which inserts the row, re-sorts
            // the attributes and refreshes the adapter. Names are capped at 50 characters, the
            // same limit the rename dialog uses.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringIds.add_category);

            final EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(50);
            input.setFilters(filters);

            builder.setView(input);

            builder.setPositiveButton(StringIds.ok, new AddCategoryClickListener( this, input));

            builder.setNegativeButton(StringIds.cancel, new CancelClickListener(this, input));

            addDialog = builder.show();
            AppUtils.toggleKeyboard( input, true);

            return true;

        } else if (id == ViewIds.attributes_menu_accept) {

            // The string that AppUtils.joinSelectedIds builds from the attributes goes under
            // "attributes_selected". The target fragment's onActivityResult is called directly
            // with its request code and result code 14, then this fragment is popped off the back
            // stack.
            String cat = AppUtils.joinSelectedIds(attributes);
            Intent i = new Intent();
            i.putExtra("attributes_selected", cat);
            getTargetFragment().onActivityResult(getTargetRequestCode(), 14, i);
            getParentFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDetach() {

        // Each dialog field may hold a dialog built on the departing context. All three are passed
        // to AppUtils.dismissSafely before the fragment detaches.
        AppUtils.dismissSafely(editDialog);
        AppUtils.dismissSafely(deleteDialog);
        AppUtils.dismissSafely(addDialog);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole list, including added or renamed entries and their selected flags, under
        // the key that onCreate checks.
        outState.putParcelableArrayList( "attributesList", this.attributes);
    }


}
