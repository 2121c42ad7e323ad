/*
 * Handles a tap on the background picker's add-photo button. Without read access to external
 * storage it only requests that permission, so a later tap opens the picker once access is
 * granted. With access it opens a system chooser for image content, using a request code taken
 * from the dialog's type.
 */
package app.background;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resources.StringIds;

public class AddPhotoClickListener implements View.OnClickListener {

    public final BackgroundPickerDialog fragment;

    public AddPhotoClickListener(BackgroundPickerDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog's context is cast to Activity for the permission request, so the dialog must
        // be hosted by an activity; the request uses code 1.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) fragment.getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            String title = fragment.context.getResources().getString(StringIds.select_picture_gallery);
            int requestCode = -1;
            // Types 0 to 3 map to request codes 9 to 12, so type 2 gives 11.
            switch (fragment.type) {
                case 0:
                    requestCode = 9;
                    break;
                case 1:
                    requestCode = 10;
                    break;
                case 2:
                    requestCode = 11;
                    break;
                case 3:
                    requestCode = 12;
                    break;
            }
            // An unknown type leaves requestCode at -1 and shows an error instead of starting the
            // picker.
            if (requestCode >= 0) {
                // The exit listener is told before startActivityForResult hands control to the
                // chooser.
                fragment.pickerListener.markActivityExited();
                ((AppCompatActivity) fragment.context).startActivityForResult(Intent.createChooser(intent, title), requestCode);
            } else {
                fragment.errorListener.showToast(Toast.LENGTH_LONG, StringIds.error_occurred);
            }
        }
    }
}
