/*
 * Dialog that lets the user choose, add or remove a custom background image for one of four slots,
 * picked by the "type" argument. onCreate lists the backgrounds folder into filePaths, and
 * onCreateDialog builds the grid, adapter and buttons around that list. The adapter and the click,
 * long-click, add-photo and remove listeners all hold this fragment and read or write its public
 * fields. The host must implement ToastListener and ActivityExitListener, because both are used
 * from onCreate onward.
 */
package app.background;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.AppSettings;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.diary.util.DiaryUtils;
import app.settings.callbacks.ActivityExitListener;
import app.settings.callbacks.ToastListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

public class BackgroundPickerDialog extends DialogFragment {

    public ActivityExitListener pickerListener;
    public ToastListener errorListener;
    /**
     * type is a slot from 0 to 3. selectedPosition starts at 0 but is replaced in onCreateDialog
     * by the adapter's match, which may be -1.
     */
    public int type, selectedPosition = 0;
    public BackgroundGridAdapter adapter;
    public AppSettings settings;
    public LinearLayout emptyLayout;
    public LinearLayout gridLayout;
    public GridView gridView;
    public ArrayList<String> filePaths = new ArrayList<>();
    public Context context;
    /**
     * Last file applied or previewed; applyFileAt and the long-click listener both overwrite it.
     */
    public File selectedFile;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Below M, this overload casts the activity to both listener interfaces; onAttach(Context)
        // performs the same casts on the context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                errorListener = (ToastListener) activity;
                pickerListener = (ActivityExitListener) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        settings = AppSettings.getInstance(getContext());
        // getArguments() must be non-null here; a missing "type" key falls back to slot 0.
        type = getArguments().getInt("type", 0);
        //init data from external storage backgrounds folder
        File backgroundsFolder = DiaryUtils.getExternalDir(getContext(), "backgrounds");
        if (backgroundsFolder != null && backgroundsFolder.isDirectory()) {
            File[] contents = backgroundsFolder.listFiles();
            for (int i = 0; i < contents.length; i++) {
                // Paths are kept in whatever order listFiles returns.
                filePaths.add(i, contents[i].getAbsolutePath());
            }
        } else {
            errorListener.showToast(Toast.LENGTH_LONG, StringIds.external_storage_not_found);
        }
    }

    /**
     * Static entry point that the remove button's listener uses to reach clearBackground.
     */
    public static void removeBackground(final BackgroundPickerDialog fragment) {
        fragment.clearBackground();
    }

    /**
     * Only the file name is saved, not the full path, which matches the name-only comparison in
     * BackgroundGridAdapter. A type outside 0 to 3 saves nothing and shows no error.
     */
    public final void applyFileAt(int position) {
        selectedFile = new File(filePaths.get(position));
        if (selectedFile.exists()) {
            String fileName = null;
            switch (type) {
                case 0:
                    fileName = selectedFile.getName();
                    settings.setCustomDayBackground(fileName);
                    break;
                case 1:
                    fileName = selectedFile.getName();
                    settings.setCustomMonthBackground(fileName);
                    break;
                case 2:
                    fileName = selectedFile.getName();
                    settings.setCustomListBackground(fileName);
                    break;
                case 3:
                    fileName = selectedFile.getName();
                    settings.setCustomLockBackground(fileName);
                    break;
            }
        } else {
            errorListener.showToast(Toast.LENGTH_LONG, StringIds.error_occurred);
        }
    }

    /**
     * Storing null clears the slot's background, so the adapter finds no match the next time it is
     * built.
     */
    public final void clearBackground() {
        switch (type) {
            case 0:
                settings.setCustomDayBackground(null);
                break;
            case 1:
                settings.setCustomMonthBackground(null);
                break;
            case 2:
                settings.setCustomListBackground(null);
                break;
            case 3:
                settings.setCustomLockBackground(null);
                break;
        }
    }

    /**
     * Called once while the dialog is built; the layouts are not re-toggled later if files are
     * deleted.
     */
    public final void updateVisibility() {
        if (filePaths.size() < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
        } else {
            gridLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), LayoutRes.custom_background_dialog_fragment, null);
        //init components
        emptyLayout = view.findViewById(ViewIds.new_background_ll);
        gridLayout = view.findViewById(ViewIds.gridview_background_ll);
        // Both layouts must be found first, because updateVisibility dereferences them.
        updateVisibility();
        FloatingActionButton addPhotoFab = view.findViewById(ViewIds.add_photo_fab);
        addPhotoFab.setOnClickListener(new AddPhotoClickListener(this));
        //init gridview
        adapter = new BackgroundGridAdapter(context, type, filePaths);
        // The fragment's selection is synced with the adapter so the first tap on the checked cell
        // clears it rather than re-applying it.
        selectedPosition = adapter.selectedIndex;
        gridView = view.findViewById(ViewIds.custom_background_gv);
        gridView.setAdapter(adapter);
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setItemChecked(adapter.selectedIndex, true);
        gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
        gridView.setOnItemLongClickListener(new BackgroundItemLongClickListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringIds.pick_picture);
        // The negative button removes the background.
        builder.setNegativeButton(StringIds.remove_background, new RemoveBackgroundListener(this));
        // An AlertDialog button dismisses the dialog after its listener runs, so Done only closes
        // it.
        builder.setPositiveButton(StringIds.done, new NoOpClickListener(this));
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            errorListener = (ToastListener) context;
            pickerListener = (ActivityExitListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }
}
