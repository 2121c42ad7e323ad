/*
 * Edits one diary entry: its rating, a mood icon, notes with inline emoticons, its categories and
 * its photo attachments. onCreate loads the entry from the repository, or starts a new one at a
 * free minute. onCreateView builds the widgets and fills them from that entry. saveEntry runs on
 * pause or from the save button; it writes the widget values back, or deletes an entry left empty.
 * Photos come from the camera or a picker through startActivityForResult and return in
 * onActivityResult, which stores them, records them in the repository and adds thumbnails. The
 * pending camera file's path and name survive recreation through the saved state.
 */
package app.resources;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialogs.AppUtils;
import app.dialogs.TimePickerDialogFragment;
import app.emoticon.EmoticonGridAdapter;
import app.emoticon.EmotionGridAdapter;
import app.settings.callbacks.RestartListener;
import app.settings.callbacks.DiaryActionListener;
import app.settings.callbacks.ActivityExitListener;
import app.settings.EntryOptionsFragment;
import app.diary.util.DiaryUtils;
import com.talnonix.commondiary.Attribute;
import com.talnonix.commondiary.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talnonix.handydiary.R;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The host activity must implement the listener interfaces checked in onAttach. The class itself
 * handles clicks on the attachments popup menu opened from the media button.
 */
public class EntryEditFragment extends Fragment implements Serializable, PopupMenu.OnMenuItemClickListener {
    public LinearLayout photosLayout;
    public RatingBar ratingBar;
    public TextView timeView;
    public EditText notesEdit;
    public ImageButton emoticonButton;
    public ImageButton selectEmotionButton;
    /**
     * The three dialogs are held so that their own buttons and onDetach can dismiss them. Each is
     * replaced every time its dialog is shown again.
     */
    public AlertDialog moodDialog;
    public AlertDialog deleteDialog;
    public AlertDialog emoticonDialog;

    /**
     * The entry being edited. It is set in onCreate and set to null after a delete, which makes
     * later saveEntry calls return at once.
     */
    public DiaryEntry entry;
    public AppSettings themeSettings;
    public DiaryRepository diaryDb;
    public DiaryActionListener entryListener;
    public ActivityExitListener photoListener;
    public CardView cardView;
    /**
     * Attachments of the entry in display order. They are loaded from the repository for an
     * existing entry, reloaded after a picker import, and appended to by addPhoto.
     */
    public ArrayList<Attachment> photos = new ArrayList<>();
    /**
     * Path and name of the file created for the pending camera capture. They are set before the
     * camera starts and read when its result arrives, so they are written to and restored from the
     * saved instance state.
     */
    public String createdImagePath = null;
    public String createdImageName = null;
    /**
     * Cleared by the save button, which saves on its own before leaving, so that onPause does not
     * run saveEntry a second time.
     */
    public boolean saveOnPause = true;
    
    /**
     * Builds a clickable, centred thumbnail for one attachment from the file of that name in the
     * photos directory. Returns null when the directory is unavailable or decoding or resizing
     * fails, so callers must skip null.
     */
    public final View createPhotoView(final Attachment photo) {
        File storageDir = DiaryUtils.getExternalDir(this.getContext(), "photos");
        if (storageDir == null) return null;

        File photoFile = new File(storageDir, photo.name);
        LinearLayout photoContainer = new LinearLayout(this.getContext());
        photoContainer.setGravity(Gravity.CENTER);
        ImageView thumbnailView = new ImageView(this.getContext());
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailView.setTag(photo);
        // The edge is the screen width divided by the thumb-size setting, then by 3, using integer
        // division. For example, width 1080 with setting "3" gives 1080 / 3 = 360, then 360 / 3 =
        // 120 px. Math.round has nothing to round here.
        int thumbSize = Math.round((AppConfig.getInstance(this.getContext()).screenWidth / Integer.parseInt(this.themeSettings.prefs.getString("settings_key_thumb_size", "3")) / 3));
        try {
            if (photoFile.getPath().equals("")) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("createViewFromPhoto path is null"));
                return null;
            } else {
                // Decoding is done at thumbnail size first, and the result is then resized to the
                // exact thumbSize.
                Bitmap bitmap = DiaryUtils.decodeScaledBitmap(photoFile.getPath(), thumbSize, false);
                if (bitmap == null) return null;

                bitmap = DiaryUtils.resizeBitmap(bitmap, thumbSize);
                if (bitmap != null) {
                    thumbnailView.setImageBitmap(bitmap);
                } else {
                    return null;
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException while decoding shows a placeholder icon at the thumbnail size
            // instead of dropping the view.
            thumbnailView.setImageResource(R.drawable.ic_broken_image_24);
            thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        int paddingPx = (int) this.getResources().getDimension(R.dimen.thumb_padding);
        thumbnailView.setPadding(paddingPx, 0, paddingPx, 0);
        thumbnailView.setOnClickListener(new PhotoClickListener(photo) {
            @Override public void onClick(View v) {
                // The attachment is captured from the enclosing method, so each thumbnail opens
                // its own photo at the configured maximum image size.
                DiaryUtils.showPhotoDialog(2,
                            EntryEditFragment.this.getContext(),
                            "photos",
                            photo,
                            AppConfig.getInstance(EntryEditFragment.this.getContext()).maxImageSize);
            }
        });
        photoContainer.addView(thumbnailView);
        return photoContainer;
    }

    /**
     * Starts a full-size camera capture into a new file named from the entry date. If storage or
     * camera permission is missing, it only requests the missing ones, with request code 2, and
     * does not launch the camera. The user must tap again after granting.
     */
    public void startCameraCapture(Context context) {
        ArrayList<String> permissionsRequired = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(Manifest.permission.CAMERA);
        }
        if (!permissionsRequired.isEmpty()) {
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    permissionsRequired.toArray(new String[permissionsRequired.size()]),
                    2
            );
        } else {
            Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The target file exists before the camera runs, and its path and name are remembered
            // for the request-code-8 branch of onActivityResult.
            File photoFile = DiaryUtils.createEmptyPhotoFile(context, this.entry.date);
            if(photoFile == null) return;
            this.createdImagePath = photoFile.getPath();
            this.createdImageName = photoFile.getName();
            try {
                // The authority must match the package name plus ".fileprovider". If it is
                // rejected, the intent still launches, but without EXTRA_OUTPUT.
                Uri photoURI = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileprovider",
                        photoFile);
                callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } catch (IllegalArgumentException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The host is told it is being left before the external activity starts.
            this.photoListener.markActivityExited();
            // If no camera app can handle the intent, nothing is launched, although the empty file
            // and its remembered path remain.
            if (callCameraIntent.resolveActivity(context.getPackageManager()) != null) {
                this.startActivityForResult(callCameraIntent, 8);
            }
        }
    }
    
    /**
     * Static entry point used by the mood grid and the remove-mood button. It only forwards to
     * showMoodIcon.
     */
    public static void applyMood(EntryEditFragment fragment, int index) {
        fragment.showMoodIcon(index);
    }
    
    /**
     * Shows the drawable named "ic_smi" plus id on the mood button, using ic_smi0 when no such
     * resource exists. For example, id 4 looks up "ic_smi4". The id is stored in the button's tag
     * even if loading fails, and saveEntry reads the mood back from that tag.
     */
    public final void showMoodIcon(int id) {
        String drawableName = "ic_smi" + id;
        int resId = this.getResources().getIdentifier(drawableName, "drawable", this.getContext().getPackageName());
        try {
            if (resId != 0) {
                Drawable emotionDrawable = ContextCompat.getDrawable(this.getContext(), resId);
                this.selectEmotionButton.setImageDrawable(emotionDrawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_smi0);
                this.selectEmotionButton.setImageDrawable(drawable);
            }
        } catch (Resources.NotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("emotionDrawable drawable not found: " + resId));
        }
        this.selectEmotionButton.setTag(id);
    }

    /**
     * Rebuilds every thumbnail from the photos list. Visibility follows the list size, not the
     * count of views that were actually built.
     */
    public final void refreshPhotos() {
        this.photosLayout.removeAllViews();
        for (Attachment photo : this.photos) {
            View child = this.createPhotoView(photo);
            if (child != null) {
                this.photosLayout.addView(child);
            }
        }
        if (this.photos.size() > 0) {
            this.photosLayout.setVisibility(View.VISIBLE);
        } else {
            this.photosLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Writes the widget state into the entry and saves it if any of these is set: rating, mood,
     * notes or a photo. A fully empty entry is deleted instead. It depends on onCreateView having
     * set the mood button's tag through showMoodIcon, because the cast needs an Integer tag.
     */
    public void saveEntry() {
        if (this.entry == null) return;
        
        int rating = (int)this.ratingBar.getRating();
        int selectedEmotion = (int) this.selectEmotionButton.getTag();
        
        // toString keeps only the text, so emoticon ImageSpans are stored as their label text.
        String notes = new SpannableString(this.notesEdit.getText()).toString();

        if (rating > 0 || selectedEmotion > 0 || notes.length() > 0 || this.photos.size() > 0) {
            this.entry.emotion = selectedEmotion;
            this.entry.rating = rating;
            this.entry.notes = notes;
            this.diaryDb.saveRate(this.entry);
        } else {
            this.diaryDb.deleteRate(this.entry);
        }
    }
    
    public EntryEditFragment() {
        // mandatory public empty constructor
    }
    
    /**
     * Hides the action bar in landscape and shows it in portrait. onDetach shows it again, then
     * thumbnails are built for the photos loaded in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null && mainActivity.getSupportActionBar() != null) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mainActivity.getSupportActionBar().hide();
            } else {
                mainActivity.getSupportActionBar().show();
            }

        }
        this.refreshPhotos();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int maxImageSize = AppConfig.getInstance(this.getContext()).maxImageSize;
        if (requestCode == PICK_IMAGES_CODE) {
            // A null result intent is reported as not downloadable, unless the picker was cancelled.
            if (data == null && resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(this.getContext(), R.string.photo_not_downloadable, Toast.LENGTH_LONG).show();
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                int result = 0;
                // A multi-select returns ClipData, and a single pick returns only getData. Each
                // URI is imported in turn, and only the status of the last import is kept for the
                // toast below.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    result = 20;
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri imageUri = item.getUri();
                        result = this.importPhoto(imageUri);
                    }
                } else {
                    Uri imageUri = data.getData();
                    result = this.importPhoto(imageUri);
                }
                // The list is reloaded from the repository rather than trusting what importPhoto
                // appended, and then every thumbnail is rebuilt.
                if (this.entry != null) {
                    this.photos = this.diaryDb.getPhotos(this.entry);
                    this.refreshPhotos();
                }
                // status codes returned by the photo import
                switch(result) {
                    case 20:
                        Toast.makeText(this.getContext(), R.string.photo_added, Toast.LENGTH_LONG).show();
                        break;
                    case 12:
                        Toast.makeText(this.getContext(), R.string.external_storage_full, Toast.LENGTH_LONG).show();
                        break;
                    case 13:
                        Toast.makeText(this.getContext(), R.string.photo_not_downloadable, Toast.LENGTH_LONG).show();
                        break;
                    case 14:
                        Toast.makeText(this.getContext(), R.string.photo_not_available, Toast.LENGTH_LONG).show();
                        break;
                    case 21:
                        Toast.makeText(this.getContext(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                        break;
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(this.getContext(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                String[] projection = {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.MIME_TYPE };
                // Reads the newest image in shared storage, ordered by DATE_TAKEN descending, so
                // that the cursor's first row is the most recent photo.
                Cursor cursor = this.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        long dateTake = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

                        // drop the copy the camera app just stored in the gallery
                        if ((dateTake +  (8 * 1000)) > Calendar.getInstance().getTimeInMillis()) {
                            this.getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media._ID + "=?", new String[]{Long.toString(imageId)});
                        }
                    }

                    cursor.close();
                }
                // The path can be null if the capture state was not restored, so the result is
                // abandoned with an error.
                if (this.createdImagePath == null) {
                    Toast.makeText(this.getContext(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().recordException(new Exception("mCreatedImagePath is null"));
                    return;
                }
                // The captured file is decoded down to maxImageSize and re-encoded as JPEG at
                // quality 80 with normal orientation, under the same name in the photos directory.
                // On any failure the captured file is deleted.
                Bitmap decodedBitmap = DiaryUtils.decodeScaledBitmap(this.createdImagePath, maxImageSize, false);
                if (decodedBitmap == null) {
                    Toast.makeText(this.getContext(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    File file = new File(this.createdImagePath);
                    if (file.exists()) file.delete();
                } else {
                    int result;
                    File storageDir = DiaryUtils.getExternalDir(this.getContext(), "photos");
                    if (storageDir != null) {
                        File newFile = new File(storageDir, this.createdImageName);
                        result = DiaryUtils.saveBitmap(decodedBitmap, newFile, maxImageSize, ExifInterface.ORIENTATION_NORMAL, Bitmap.CompressFormat.JPEG, 80);
                    } else {
                        // 22 marks a missing photos directory. The file is deleted below, but no
                        // toast is shown for this case.
                        result = 22;
                    }
                    if (result == 20) {
                        this.addPhoto(new Attachment(this.entry.date, this.createdImageName, this.createdImagePath, ""));
                        Toast.makeText(this.getContext(), R.string.photo_added, Toast.LENGTH_SHORT).show();
                    } else {
                        if (result == 12) {
                            Toast.makeText(this.getContext(), R.string.external_storage_full, Toast.LENGTH_LONG).show();
                        } else if (result != 22) {
                            Toast.makeText(this.getContext(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                        }
                        File file = new File(this.createdImagePath);
                        if (file.exists()) file.delete();
                    }
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(this.getContext(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CATEGORIES_SELECTED) {
            // The categories screen returns its selection in "attributes_selected". A missing
            // value leaves the entry's categories unchanged.
            String selectedCategories = data.getStringExtra("attributes_selected");
            if (selectedCategories != null) {
                this.entry.categories = selectedCategories;
            }
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement all three listener interfaces. RestartListener
            // is cast only to check this.
            this.entryListener = (DiaryActionListener) context;
            this.photoListener = (ActivityExitListener) context;
            RestartListener restartListener = (RestartListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setHasOptionsMenu(true);

        this.diaryDb = DiaryRepository.getInstance(this.getContext());
        this.themeSettings = AppSettings.getInstance(this.getContext());

        String currentDate = this.getArguments().getString("current_db_date", AppConfig.getInstance(this.getContext()).todayText);
        boolean isNewEntry = this.getArguments().getBoolean("is_new", true);

        if (isNewEntry) {
            // A new entry gets today's date (or the passed date) plus the current " HH:mm".
            // adjustEntryDate then moves it forward minute by minute until no stored entry has
            // that key.
            this.entry = new DiaryEntry(null, 0, 0, "", "");
            String currentTime = DiaryUtils.formatCalendar(Calendar.getInstance(), " HH:mm");
            this.entry.date = this.adjustEntryDate(currentDate + currentTime);
        } else {
            this.entry = this.diaryDb.getRate(currentDate);
            // An existing date with no stored row still yields a blank entry under that date, so
            // the screen can open, and the missing date is reported to Crashlytics. Photos are
            // loaded only when a row was found.
            if(this.entry == null) {
                this.entry = new DiaryEntry(currentDate, 0, 0, "", "");
                if(currentDate == null) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("rawDatetime null"));
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("rawDatetime: " + currentDate));
                }
            } else {
                this.photos = this.diaryDb.getPhotos(entry);
            }
        }

        // Restores the pending camera file, which the camera result may need after the fragment
        // was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CREATED_IMAGE_PATH)) this.createdImagePath =
                    savedInstanceState.getString(CREATED_IMAGE_PATH, null);
            if (savedInstanceState.containsKey(CREATED_IMAGE_NAME)) this.createdImageName =
                    savedInstanceState.getString(CREATED_IMAGE_NAME, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so only the entry menu is shown, not items added by other
        // fragments.
        menu.clear();
        inflater.inflate(R.menu.day_edition, menu);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rate_edition_fragment, container, false);
        ImageButton btn;

        this.cardView = (CardView)rootView.findViewById(R.id.entry_edit_cv);
        this.applyCardColor(this.getContext());
        this.photosLayout = rootView.findViewById(R.id.entry_edit_photos_ll);

        this.ratingBar = rootView.findViewById(R.id.entry_edit_rb);
        // Before Lollipop MR1 the stars are tinted by hand with the theme accent colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Drawable progressDrawable = this.ratingBar.getProgressDrawable();
            DrawableCompat.setTint(progressDrawable, AppUtils.getThemeColor(this.getContext(), R.attr.accentColor));
        }

        this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Fractional ratings are truncated to whole stars. For example, 3.5 becomes 3, and
                // 0 or less becomes 0.
                if (rating > 0) {
                    EntryEditFragment.this.ratingBar.setRating((int)rating);
                } else {
                    EntryEditFragment.this.ratingBar.setRating(0);
                }
            }
        });

        Calendar calendar;
        // A 10-character date is treated as date-only (yyyy-MM-dd); anything longer is parsed with
        // the time.
        if (this.entry.date.length() == 10) {
            calendar = DiaryUtils.parseCalendar(this.entry.date, "yyyy-MM-dd");
        } else {
            calendar = DiaryUtils.parseCalendar(this.entry.date, "yyyy-MM-dd HH:mm");
        }
        TextView textView = rootView.findViewById(R.id.entry_edit_date_tv);
        CharSequence dateFormatted = AppUtils.formatDateHeader(calendar,
                AppUtils.parseLocale(themeSettings.getAppLanguage()),
                AppUtils.getThemeColor(this.getContext(), R.attr.darkColor));
        textView.setText(dateFormatted);

        this.timeView = rootView.findViewById(R.id.entry_edit_time_tv);
        this.timeView.setText(DiaryUtils.formatTime(calendar, AppUtils.parseLocale(this.themeSettings.getAppLanguage())));
        // The calendar is copied to a final local so the click listener can read the entry's hour
        // and minute.
        final Calendar finalCalendar = calendar;
        this.timeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FragmentManager fragmentManager = EntryEditFragment.this.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Any earlier time picker with the same tag is removed in the same transaction, so
                // only one is shown.
                Fragment oldFragment = EntryEditFragment.this.getParentFragmentManager().findFragmentByTag(TimePickerDialogFragment.class.getCanonicalName());
                if (oldFragment != null) {
                    transaction.remove(oldFragment);
                }

                int hour = finalCalendar.get(Calendar.HOUR_OF_DAY);
                int minutes = finalCalendar.get(Calendar.MINUTE);

                TimePickerDialogFragment dialog = new TimePickerDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("hour", hour);
                bundle.putInt("minute", minutes);
                dialog.setArguments(bundle);
                dialog.show(transaction, TimePickerDialogFragment.class.getCanonicalName());
            }
        });
        this.notesEdit = rootView.findViewById(R.id.entry_edit_notes_et);
        
        AppUtils.applyTextSize(this.getContext(), this.notesEdit,
                Integer.parseInt(this.themeSettings.getTextSize()));
        this.notesEdit.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.transparent));
        this.notesEdit.setTextColor(this.themeSettings.getTextColor());
        AppUtils.applyFont(this.getContext().getAssets(), this.notesEdit, this.themeSettings.getTextFont());

        // The emoticon button is shown only while the notes field has focus.
        this.notesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EntryEditFragment.this.emoticonButton.setVisibility(View.VISIBLE);
                } else {
                    EntryEditFragment.this.emoticonButton.setVisibility(View.GONE);
                }
            }
        });
        
        btn = rootView.findViewById(R.id.entry_edit_delete_ib);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EntryEditFragment.this.getContext());
                builder.setTitle(R.string.delete_entry);
                builder.setMessage(R.string.delete_entry_question);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the entry row, then each attachment's row and file. entry is set
                        // to null so that the onPause save during the pop below returns early
                        // instead of saving the entry again.
                        Dialog selectedDialog = (Dialog) dialog;
                        // Delete entry
                        EntryEditFragment owner = EntryEditFragment.this;
                        Context context = selectedDialog.getContext();
                        owner.diaryDb.deleteRate(owner.entry);
                        owner.entry = null;
                        // Delete attached photos
                        for (Attachment photo : new ArrayList<>(EntryEditFragment.this.photos) ) {
                            EntryEditFragment.this.diaryDb.deletePhoto(photo.rateDate, photo.name);
                            DiaryUtils.deleteFile(EntryEditFragment.this.getContext(), "photos", photo.name);
                        }
                        Toast.makeText(context, R.string.entry_deleted, Toast.LENGTH_SHORT).show();
                        EntryEditFragment.this.entryListener.refreshPages();
                        EntryEditFragment.this.getParentFragmentManager().popBackStack();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // no action
                    }
                });
                EntryEditFragment.this.deleteDialog = builder.show();
            }
        });
        
        this.emoticonButton = rootView.findViewById(R.id.entry_edit_emoticon_ib);
        this.emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens a grid of the configured emoticons. A picked one inserts its label at the
                // cursor, covered by an image span, and moves the cursor past it.
                View emoticonsView = EntryEditFragment.this.getLayoutInflater().inflate(R.layout.emoticons_grid, null);
                GridView emoticonsGrid = emoticonsView.findViewById(R.id.emoticons_grid);
                emoticonsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        int resId = ((Attribute)parent.getItemAtPosition(position)).iconResId;
                        ImageSpan span = new ImageSpan(EntryEditFragment.this.getContext(), resId);
                        String tag = ((Attribute)parent.getItemAtPosition(position)).label;
                        Editable backup = EntryEditFragment.this.notesEdit.getText();
                        try {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(EntryEditFragment.this.notesEdit.getText());
                            int start = EntryEditFragment.this.notesEdit.getSelectionStart();
                            builder.insert(start, tag);
                            // The span covers exactly the inserted label. For example, a
                            // 3-character label inserted at 10 spans 10 to 13, and the cursor
                            // moves to 13.
                            builder.setSpan(span, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            EntryEditFragment.this.notesEdit.setText(builder);
                            EntryEditFragment.this.notesEdit.setSelection(start + tag.length());
                        } catch (Exception e) {
                            // If building or setting the text throws, the text read before the
                            // change is put back.
                            EntryEditFragment.this.notesEdit.setText(backup);
                        }
                        AppUtils.dismissSafely(EntryEditFragment.this.emoticonDialog);
                    }
                });
                Context context = EntryEditFragment.this.getContext();
                ArrayList<Attribute> attributes = AppUtils.buildAttributes(AppConfig.getInstance(EntryEditFragment.this.getContext()).emoticonIndexes,
                        AppConfig.emoticonIcons,
                        AppConfig.emoticonCodes);
                emoticonsGrid.setAdapter(new EmoticonGridAdapter(context, attributes));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(emoticonsView);
                EntryEditFragment.this.emoticonDialog = builder.show();
            }
        });

        this.selectEmotionButton = rootView.findViewById(R.id.entry_edit_select_emotion_ib);
        this.selectEmotionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the mood grid. A picked item applies its index, and Remove applies 0. Both
                // go through showMoodIcon, which also updates the tag that saveEntry reads.
                View emotionsView = EntryEditFragment.this.getLayoutInflater().inflate(R.layout.emotions_grid, null);
                GridView emotionsGrid = emotionsView.findViewById(R.id.emotions_grid);
                emotionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        int value = ((Attribute)parent.getItemAtPosition(position)).index;
                        EntryEditFragment.applyMood(EntryEditFragment.this, value);
                        AppUtils.dismissSafely(EntryEditFragment.this.moodDialog);
                    }
                });
                EmotionGridAdapter emotionAdapter = new EmotionGridAdapter(
                        EntryEditFragment.this.getContext(),
                        AppConfig.getInstance(EntryEditFragment.this.getContext()).getEmotionAttributes());
                emotionsGrid.setAdapter(emotionAdapter);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(EntryEditFragment.this.getContext());
                builder.setPositiveButton(R.string.remove_mood, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        EntryEditFragment.applyMood(EntryEditFragment.this, 0);
                        AppUtils.dismissSafely(EntryEditFragment.this.moodDialog);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.dismissSafely(EntryEditFragment.this.moodDialog);
                    }
                });
                builder.setView(emotionsView);
                EntryEditFragment.this.moodDialog = builder.show();
            }
        });

        btn = rootView.findViewById(R.id.entry_edit_select_categories_ib);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the categories screen over the main container with the current selection,
                // and sets this fragment as its target with CATEGORIES_SELECTED. It is added to
                // the back stack, so Back returns here.
                String selectedCategories = EntryEditFragment.this.entry.categories;
                Fragment fragment = new CategoriesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("categories", selectedCategories);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(EntryEditFragment.this, CATEGORIES_SELECTED);
                FragmentManager fragmentManager = EntryEditFragment.this.getParentFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.main_container, fragment, CategoriesFragment.class.getCanonicalName());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        
        btn = rootView.findViewById(R.id.entry_edit_select_media_ib);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the attachments menu. Its items are handled in onMenuItemClick, because
                // this fragment is the click listener.
                PopupMenu popup = new PopupMenu(EntryEditFragment.this.getContext(), v);
                popup.setOnMenuItemClickListener(EntryEditFragment.this);
                popup.getMenuInflater().inflate(R.menu.attachments, popup.getMenu());
                // force the popup to show the menu icons
                try {
                    // Reads the PopupMenu's declared field named "mPopup" and calls setForceShowIcon on
                    // it. If any reflective step throws, the menu is shown without icons.
                    Field popupField = PopupMenu.class.getDeclaredField("mPopup");
                    popupField.setAccessible(true);
                    Object menuPopupHelper = popupField.get(popup);
                    Class<?> classPopupHelper = menuPopupHelper.getClass();
                    Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (Exception e) {
                    popup.show();
                    return;
                }
                popup.show();
            }
        });
        
        btn = rootView.findViewById(R.id.save_entry_ib);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The flag is cleared before popping so that the pause triggered by popBackStack
                // does not save again. The pages are refreshed after the save so they show the new
                // values.
                EntryEditFragment.this.saveOnPause = false;
                EntryEditFragment.this.saveEntry();
                EntryEditFragment.this.entryListener.refreshPages();
                AppUtils.toggleKeyboard(EntryEditFragment.this.notesEdit, false);
                EntryEditFragment.this.getParentFragmentManager().popBackStack();
            }
        });
        
        // This must run before any saveEntry, because it sets the mood button tag that saveEntry
        // casts to int.
        this.showMoodIcon(this.entry.emotion);
        
        if (this.entry.rating > 0) {
            this.ratingBar.setRating(this.entry.rating);
        } else {
            this.ratingBar.setRating(0);
        }
        if (this.entry.notes != null && this.entry.notes.length() > 0) {
            // Stored notes hold emoticon labels as plain text; applyEmoticons is applied to them
            // before display.
            SpannableString spannableNotes = new SpannableString(this.entry.notes);
            spannableNotes = (SpannableString) AppUtils.applyEmoticons(this.getContext(), spannableNotes);
            this.notesEdit.setText(spannableNotes);
        } else {
            this.notesEdit.setText("");
        }

        ImageView backgroundImageView = rootView.findViewById(R.id.rate_edition_background);
        AppUtils.setBackgroundImage(this.getContext(), this.themeSettings, backgroundImageView,
                this.themeSettings.getCustomDayBackground());
        rootView.setBackgroundColor(this.themeSettings.getBackgroundColor());
        
        return rootView;
    }
    
    @Override
    public void onDetach() {
        // Shows the action bar again if landscape hid it, and dismisses any dialog still open
        // before detaching.
        MainActivity mainActivity = (MainActivity) this.getActivity();
        if (mainActivity != null && mainActivity.getSupportActionBar() != null &&
                !mainActivity.getSupportActionBar().isShowing()) {
            mainActivity.getSupportActionBar().show();
        }
        AppUtils.dismissSafely(this.moodDialog);
        AppUtils.dismissSafely(this.emoticonDialog);
        AppUtils.dismissSafely(this.deleteDialog);
        super.onDetach();
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.attachments_add_photo) {
            if (this.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                this.startCameraCapture(this.getContext());
            } else {
                Toast.makeText(this.getContext(), R.string.no_camera, Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (id == R.id.attachments_select_photo) {
            this.pickImage(this.getContext());
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shows the options dialog with type 2, removing any earlier one with the same tag first.
        // An IllegalStateException from showing it is recorded instead of thrown.
        if (item.getItemId() == R.id.menu_daily_edition_settings) {
            FragmentManager fragmentManager = this.getParentFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(EntryOptionsFragment.class.getCanonicalName());
            if (prev != null) {
                ft.remove(prev);
            }
            EntryOptionsFragment entryOptionsFragment = new EntryOptionsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            entryOptionsFragment.setArguments(bundle);
            try {
                entryOptionsFragment.show(ft, EntryOptionsFragment.class.getCanonicalName());
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (this.saveOnPause) {
            this.saveEntry();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CREATED_IMAGE_PATH, this.createdImagePath);
        outState.putString(CREATED_IMAGE_NAME, this.createdImageName);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // do nothing
        }
    }
    
    /**
     * Appends the attachment to the list and the repository, then adds only its thumbnail rather
     * than rebuilding all of them. The layout is made visible only when a view was built.
     */
    public final void addPhoto(Attachment photo) {
        this.photos.add(photo);
        this.diaryDb.savePhoto(photo);
        View photoView = this.createPhotoView(photo);
        if (photoView != null) {
            this.photosLayout.addView(photoView);
            this.photosLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Copies one picked image into a new file named from the entry date, capped at the configured
     * maximum size. Returns 22 when no file could be created, otherwise the status from
     * saveUriImage. Only 20 records the attachment; any other status deletes the partial file.
     */
    public final int importPhoto(Uri source) {
        File destination = DiaryUtils.createEmptyPhotoFile(this.getContext(), this.entry.date);
        if (destination == null) return 22;
        int maxImageSize = AppConfig.getInstance(this.getContext()).maxImageSize;
        int result = DiaryUtils.saveUriImage(this.getContext(), source, maxImageSize, destination);
        if (result == 20) {
            this.addPhoto(new Attachment(this.entry.date, destination.getName(), destination.getPath(), ""));
        } else {
            if (destination.exists()) destination.delete();
        }
        return result;
    }

    /**
     * Sets the card to white with the alpha from the theme settings. It does nothing before
     * onCreateView has found the card.
     */
    public void applyCardColor(Context context) {
        if (this.cardView != null) {
            int colorFromResource = ContextCompat.getColor(context, R.color.White);
            int cardColor = ColorUtils.setAlphaComponent(colorFromResource, this.themeSettings.getCardViewAlpha());
            this.cardView.setCardBackgroundColor(cardColor);
        }
    }
    
    public void pickImage(Context context) {
        // Without read permission it only requests it, with request code 1; the picker is not
        // opened until the user tries again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            // Call for choose picture or picture chooser
            Intent photoPickerIntent = new Intent();
            photoPickerIntent.setType("image/*");
            // Allows several images, limited to JPEG and PNG, through a chooser. The host is
            // notified before leaving, as for the camera.
            photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {
                    "image/jpeg",
                    "image/png",
            });
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            this.photoListener.markActivityExited();
            this.startActivityForResult(Intent.createChooser(photoPickerIntent, this.getResources().getString(R.string.select_picture)),
                    PICK_IMAGES_CODE);
        }
    }

    /**
     * Returns the first free "yyyy-MM-dd HH:mm" key at or after the given date, adding one minute
     * per stored collision, recursively. For example, if 10:15 and 10:16 exist, 10:17 is returned.
     * The input must include the time for the parse.
     */
    public final String adjustEntryDate(String date) {
        // Check if date exists
        DiaryEntry entry = this.diaryDb.getRate(date);
        if (entry != null) {
            // add one minute to current date
            Calendar calendar = DiaryUtils.parseCalendar(date, "yyyy-MM-dd HH:mm");
            calendar.add(Calendar.MINUTE, 1);
            // recheck
            date = this.adjustEntryDate(DiaryUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm"));
        }
        return date;
    }

    /**
     * Request codes and saved state keys
     */
    private static final int CATEGORIES_SELECTED = 14;
    private static final String CREATED_IMAGE_NAME = "created_image_name";
    private static final String CREATED_IMAGE_PATH = "created_image_path";
    /**
     * Request code for the image picker; it differs from the camera code 8 and from
     * CATEGORIES_SELECTED so that onActivityResult can tell the results apart.
     */
    private static final int PICK_IMAGES_CODE = 7;
}
