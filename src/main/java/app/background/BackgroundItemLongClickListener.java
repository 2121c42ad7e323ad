/*
 * Long-pressing a grid cell previews that background. The file becomes the dialog's selectedFile,
 * and if it still exists on disk, a photo dialog opens for it. Returning true consumes the long
 * press, so no ordinary item click follows it.
 */
package app.background;

import android.view.View;
import android.widget.AdapterView;

import app.resources.Attachment;
import app.diary.util.DiaryUtils;

import java.io.File;

public class BackgroundItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final BackgroundPickerDialog fragment;

    public BackgroundItemLongClickListener(BackgroundPickerDialog dialog) {
        fragment = dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedFile is set even when the file is missing, replacing whatever applyFileAt or an
        // earlier long press stored.
        fragment.selectedFile = new File(fragment.filePaths.get(position));
        //show photo
        if (fragment.selectedFile.exists()) {
            Attachment attachment = new Attachment(null, fragment.selectedFile.getName(), fragment.selectedFile.getPath(), "");
            DiaryUtils.showPhotoDialog(3, fragment.context, "backgrounds", attachment, 800);
        }
        return true;
    }
}
