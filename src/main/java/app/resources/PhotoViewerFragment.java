/*
 * Full-screen dialog that shows one photo, decoded and scaled from its file path, in a zoomable
 * PhotoView with delete and rotate buttons. newInstance packs the type, date, name, path and size
 * into arguments, and onCreate decodes the bitmap. The host activity must implement
 * PhotoChangeListener, DiaryActionListener and ToastListener, and it receives every effect.
 * Rotations only turn the view until the fragment detaches, when the net angle is written to the
 * file and the host is told to refresh. Deletion is only requested here, through a question
 * dialog.
 */
package app.resources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.settings.callbacks.DiaryActionListener;
import app.settings.callbacks.PhotoChangeListener;
import app.settings.callbacks.ToastListener;
import app.dialogs.AppUtils;
import app.diary.util.DiaryUtils;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PhotoViewerFragment extends DialogFragment {

    public PhotoChangeListener actionListener;
    public DiaryActionListener dateListener;
    public ToastListener messageListener;
    public PhotoView photoView;
    public Bitmap photoBitmap;
    public String photoUriString;
    public String photoName;
    public int photoType;
    public String photoRateDate;
    public boolean rotated = false;
    /**
     * Net rotation in degrees: -90 per left tap and +90 per right tap, with no wrapping. onDetach
     * reduces it modulo 360.
     */
    public int rotationDegrees = 0;

    public PhotoViewerFragment() {
    }

    /**
     * Arguments survive fragment recreation, which uses the empty constructor, so the data goes in
     * a Bundle rather than fields. imageSize is the size passed to decodeScaledBitmap.
     */
    public static PhotoViewerFragment newInstance(int type, String rateDate,
                                                  String photoName, String photoUri,
                                                  int imageSize) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("photoRateDate", rateDate);
        args.putString("photoName", photoName);
        args.putString("photoUri", photoUri);
        args.putInt("imageSize", imageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply when a key is absent: type 2, null date and name, an empty path and size
        // 1280.
        photoType = getArguments().getInt("type", 2);
        photoRateDate = getArguments().getString("photoRateDate", null);
        photoName = getArguments().getString("photoName", null);
        photoUriString = getArguments().getString("photoUri", "");
        int size = getArguments().getInt("imageSize", 1280);
        photoBitmap = DiaryUtils.decodeScaledBitmap(photoUriString, size, false);
        // onAttach runs before onCreate, so messageListener is already set when decodeScaledBitmap
        // returns null and the toast is shown before dismissing.
        if (photoBitmap == null) {
            messageListener.showToast(Toast.LENGTH_SHORT, StringIds.photo_not_exist);
            this.dismiss();
        }
    }

    // Full screen dialog theme
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Material themes exist from Lollipop on, so older releases fall back to the Holo
        // full-screen theme.
        int theme = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen
                : android.R.style.Theme_Material_Light_NoActionBar_Fullscreen;
        return new Dialog(getContext(), theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.photo_fragment, container, false);
        photoView = v.findViewById(ViewIds.fullscreen_photo);
        photoView.setImageBitmap(photoBitmap);
        photoView.setOnPhotoTapListener(new PhotoTapListener());
        ImageButton deleteButton = v.findViewById(ViewIds.photo_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a name, an error toast replaces the confirmation. Otherwise
                // showQuestionDialog opens on the parent fragment manager with code 9, and this
                // fragment deletes nothing itself.
                if (photoName != null) {
                    AppUtils.showQuestionDialog(getParentFragmentManager(), 9,
                            getString(StringIds.confirmation_deletion),
                            getString(StringIds.photo_deletion));
                } else {
                    messageListener.showToast(Toast.LENGTH_SHORT, StringIds.error_occurred);
                }
            }
        });
        ImageButton rotateLeftButton = v.findViewById(ViewIds.photo_rotate_left);
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotated = true;
                // setRotationBy adds to the view's current rotation, so taps accumulate: two left
                // taps give -180 on screen and in rotationDegrees.
                photoView.setRotationBy(-90);
                rotationDegrees -= 90;
            }
        });
        ImageButton rotateRightButton = v.findViewById(ViewIds.photo_rotate_right);
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotated = true;
                photoView.setRotationBy(90);
                rotationDegrees += 90;
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // All three casts must succeed; a host missing any one interface fails with
            // ClassCastException.
            actionListener = (PhotoChangeListener) context;
            dateListener = (DiaryActionListener) context;
            messageListener = (ToastListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload sets the listeners only before Marshmallow; onAttach(Context) covers every
        // release.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                actionListener = (PhotoChangeListener) activity;
                dateListener = (DiaryActionListener) activity;
                messageListener = (ToastListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement the listeners");
            }
        }
    }

    @Override
    public void onDetach() {
        // For rounding the remainder result of the division, Java follows the C convention.
        int rotationRemainder = rotationDegrees % 360;
        if (rotationRemainder != 0) {
            File photoFile = new File(photoUriString);
            // A missing file is skipped with no message.
            if (photoFile.exists()) {
                // Runs once per detach with the net angle, not once per tap.
                int operationResult = DiaryUtils.rotatePhoto(photoFile, rotationRemainder, false);
                // Result 20 refreshes according to photoType: type 3 calls updateBackgroundFile and type
                // 2 calls refreshEntryPhotos. Results 10 and 12 show the storage messages, and any other
                // result shows the cannot-save message.
                if (operationResult == 20) {
                    if (photoType == 3) {
                        actionListener.updateBackgroundFile(2, photoUriString);
                    } else if (photoType == 2) {
                        actionListener.refreshEntryPhotos();
                    }
                } else if (operationResult == 10) {
                    messageListener.showToast(Toast.LENGTH_LONG, StringIds.external_storage_not_found);
                } else if (operationResult == 12) {
                    messageListener.showToast(Toast.LENGTH_LONG, StringIds.external_storage_full);
                } else {
                    messageListener.showToast(Toast.LENGTH_LONG, StringIds.cannot_save_photo);
                }
            }
        }
        // super.onDetach is called after the file work, while the listeners are still assigned.
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // rotated stays true even if the net rotation is zero, so refreshPages is called after any
        // rotate tap.
        if (rotated)
            dateListener.refreshPages();
        super.onDismiss(dialog);
    }

    /**
     * Taps on the photo run no code.
     */
    public class PhotoTapListener implements OnPhotoTapListener {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
        }
    }

}
