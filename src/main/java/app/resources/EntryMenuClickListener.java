/*
 * Click listener for one entry's button that opens a popup with delete and share actions for that
 * entry id. Delete loads the entry and removes it along with its attachment records and stored
 * photo files. It then reports the id, list position and removed attachments to the host's
 * DiaryActionListener. Share loads the entry and passes it to AppUtils.shareDiaryEntry.
 */
package app.resources;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.dialogs.AppUtils;
import app.settings.callbacks.DiaryActionListener;
import app.diary.util.DiaryUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EntryMenuClickListener implements View.OnClickListener {

    public Context context;
    public int position;
    public String entryId;
    public DiaryActionListener listener;

    public EntryMenuClickListener(Context context, int position, String entryId) {
        this.context = context;
        this.position = position;
        this.entryId = entryId;
        // The context must be a host that implements DiaryActionListener. Otherwise construction
        // fails with a descriptive ClassCastException.
        try {
            listener = (DiaryActionListener) context;
        }catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(MenuIds.search_item, popup.getMenu());

        // force the popup menu to show the item icons through reflection
        try {
            // This reads a private PopupMenu field named "mPopup" and calls setForceShowIcon on the
            // object it holds. Any failure lands in the catch below.
            Field popupField = PopupMenu.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);
            Object menuPopupHelper = popupField.get(popup);
            // setForceShowIcon is looked up on the runtime class of the held object, so an object
            // without that method also ends in the catch.
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(menuPopupHelper, true);
        } catch (Exception e) {
            // unable to force the icons, the menu is shown as it is below
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == ViewIds.search_item_delete) {
                    DiaryRepository repository = DiaryRepository.getInstance(context);
                    DiaryEntry entry = repository.getRate(entryId);
                    ArrayList<Attachment> attachments;
                    // When the id matches no entry, nothing is deleted, but the listener is still
                    // called with null attachments and the toast still appears.
                    if (entry != null) {
                        repository.deleteRate(entry);
                        attachments = repository.getPhotos(entry);
                        // remove the attachments and their stored photos
                        for (Attachment attachment : attachments) {
                            repository.deletePhoto(attachment.rateDate, attachment.name);
                            // For each attachment, both the database record and the file in the
                            // photos folder are removed.
                            DiaryUtils.deleteFile(context, "photos", attachment.name);
                        }
                    } else {
                        attachments = null;
                    }
                    listener.onEntryChanged(entryId, position, attachments);
                    Toast.makeText(context, StringIds.entry_deleted, Toast.LENGTH_SHORT).show();
                    return true;
                } else if (id == ViewIds.search_item_share) {
                    DiaryEntry entry = DiaryRepository.getInstance(context).getRate(entryId);
                    AppUtils.shareDiaryEntry(context, entry);
                    return true;
                }
                // False tells PopupMenu that the item was not handled here.
                return false;
            }
        });

        popup.show();
    }

}
