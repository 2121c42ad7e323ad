/*
 * Shows every diary entry saved on one day, and picks that day from a page number passed in the
 * fragment arguments. onCreate must run first: it turns the page into a yyyy-MM-dd date and loads
 * the matching rate rows into entries. onCreateView then inflates either an empty-day layout with
 * a new-entry button or a scrolling column of cards. Each card shows the time, rating stars, an
 * emotion icon, notes with emoticons, category names and photo thumbnails, and gets names and
 * photos from the shared repository. Cards and buttons open the editor through openEditor, passing
 * the date and whether a new entry is wanted.
 */
package app.resources;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.diary.util.DiaryUtils;
import app.dialogs.AppUtils;

public class EntryListFragment extends Fragment implements Serializable {

    /**
     * A reference to the application's database.
     */
    public DiaryRepository database;

    /**
     * Supplies the card alpha, text size, colour and font, language and thumbnail size used while
     * building cards.
     */
    public AppSettings settings;

    /**
     * A list of the entries for the current date.
     */
    public List<DiaryEntry> entries;

    /**
     * The date string of the selected rate.
     */
    public String date;

    /**
     * Open the editor for the given date.
     * @param fragment The fragment whose parent fragment manager shows the editor.
     * @param rateDate The date to open.
     * @param isNew A flag to determine if the entry is new or not.
     */
    public static void openEditor( EntryListFragment fragment, String rateDate, boolean isNew ){
        // The parent fragment manager hosts the editor in the same main container as this list.
        FragmentManager fragmentManager = fragment.getParentFragmentManager();

        Fragment editor = new EntryEditFragment();
        Bundle bundle = new Bundle();
        // The editor gets the date and the new-entry flag under these two argument keys.
        bundle.putString( "current_db_date", rateDate );
        bundle.putBoolean( "is_new", isNew );
        editor.setArguments( bundle );

        // add, rather than replace, leaves this list in place beneath the editor. addToBackStack
        // lets Back undo this one transaction and remove the editor.
        fragmentManager
                .beginTransaction()
                .add(
                        ViewIds.main_container,
                        editor,
                        EntryEditFragment.class.getCanonicalName()
                )
                .addToBackStack( null )
                .commit();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );
        // Enable the options menu.
        setHasOptionsMenu( true );
        // Get the reference to the local database.
        database = DiaryRepository.getInstance( getContext() );
        // Get the application settings.
        settings = AppSettings.getInstance( getContext() );
        // Get the current page and the minimum day to create the date.
        Bundle bundle = getArguments();
        // The arguments must exist, because bundle.getInt on null throws NullPointerException.
        // Page minDays maps to today. For example, with minDays 100, page 97 gives an offset of
        // -3, which is three days before today. A missing page key defaults to minDays, which is
        // today.
        int minDays = AppConfig.getInstance( getContext() ).daysSinceMin;
        int currentPage = bundle.getInt( "current_page", minDays );
        int dayOffset = currentPage - minDays;
        // Get today's date as a Calendar and move it to the page's day.
        Calendar calendar = AppConfig.getInstance( getContext() ).getToday();
        // Calendar.add carries across month and year boundaries, so any offset lands on a real
        // date.
        calendar.add( Calendar.DATE, dayOffset );
        date = DiaryUtils.formatCalendar( calendar, "yyyy-MM-dd" );
        // Load all entries saved on that day.
        ArrayList<DiaryEntry> list = new ArrayList<>();
        // The LIKE pattern date + "%" matches a plain yyyy-MM-dd key and also keys with a time
        // appended. All entries for the day load, earliest first, because the sort is on the text
        // key.
        if( date != null && !date.equals( "" ) ){
            Cursor cursor = database.getReadableDatabase().query(
                    "rate",
                    new String[]{ "date", "value", "emotion", "description", "categories" },
                    "date LIKE ?",
                    new String[]{ date + "%" },
                    null,
                    null,
                    "date ASC"
            );
            if( cursor != null && cursor.moveToFirst() ){
                do {
                    // The cell indices follow the projection order. The value and emotion cells
                    // are parsed as integers, so a null or non-numeric cell throws
                    // NumberFormatException.
                    list.add(
                            new DiaryEntry(
                                    cursor.getString( 0 ),
                                    Integer.parseInt( cursor.getString( 1 ) ),
                                    Integer.parseInt( cursor.getString( 2 ) ),
                                    cursor.getString( 3 ),
                                    cursor.getString( 4 )
                            )
                    );
                } while( cursor.moveToNext() );
            }
            if( cursor != null ) cursor.close();
        }
        // entries is set only here, and onCreateView reads its size, so the view cannot be built
        // before onCreate.
        entries = list;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
        View view;
        // If there are no saved entries for the date then show the new entry view.
        if( entries.size() <= 0 ) {
            view = inflater.inflate( LayoutRes.rate_new_fragment, container, false );
            ImageView newEntryIcon = view.findViewById( ViewIds.new_entry_iv );
            // getIdentifier returns 0 when no launcher icon is found. getDrawable then throws
            // NotFoundException, which is reported, and the icon stays blank.
            int drawable = getResources().getIdentifier(
                    "ic_launcher",
                    "mipmap",
                    getContext().getPackageName()
            );
            try {
                Drawable drawableIcon = ContextCompat.getDrawable( getContext(), drawable );
                newEntryIcon.setBackground( drawableIcon );
            } catch( Resources.NotFoundException e ){
                FirebaseCrashlytics.getInstance().recordException( new Exception( "newEntryIV drawable not found: " + drawable ) );
            }
            FloatingActionButton button = view.findViewById( ViewIds.new_entry_fab );
            // On an empty day the button opens the editor for this page's date as a new entry.
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v ){
                            openEditor( EntryListFragment.this, date, true );
                        }
                    }
            );
        } else {
            view = inflater.inflate( LayoutRes.rate_view_fragment, container, false );

            // Set the container viewgroup where the diary entries will be added.
            LinearLayout linearLayout = view.findViewById( ViewIds.entry_display_ll );
            // Set the fab to open the editor.
            FloatingActionButton button = view.findViewById( ViewIds.edit_entry_fab );
            // On a day that already has entries, this button also opens the editor as new, which
            // adds another entry on the same date.
            button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v ){
                            openEditor( EntryListFragment.this, date, true );
                        }
                    }
            );
            // Add a listener on scroll to determine the visibility of the fab.
            NestedScrollView nestedScrollView = view.findViewById( ViewIds.entry_display_nsv );
            // Only a downward scroll, where scrollY grows, hides the button. Any other change,
            // including scrolling up, shows it again.
            nestedScrollView.setOnScrollChangeListener(
                    new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(
                        NestedScrollView v,
                        int scrollX,
                        int scrollY,
                        int oldScrollX,
                        int oldScrollY
                ){
                    if( scrollY > oldScrollY ) {
                        button.hide();
                    } else {
                        button.show();
                    }
                }
                }
            );

            // The rate entry to be added to the view.
            View row;
            // Flag first item.
            boolean first = true;

            // The alpha comes from settings and is computed once, then shared by every card.
            int cardViewColor = ColorUtils.setAlphaComponent(
                    ContextCompat.getColor( getContext(), ColorRes.White ),
                    settings.getCardViewAlpha()
            );

            // One card is inflated for each entry, in the ascending order loaded in onCreate.
            for( final DiaryEntry entry : entries ){
                row = inflater.inflate( LayoutRes.rate_view_fragment_item, linearLayout, false );

                CardView cardView = row.findViewById( ViewIds.entry_display_cv );
                cardView.setCardBackgroundColor( cardViewColor );
                cardView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick( View v ){
                                // entry.date holds the stored date key, which may include a time,
                                // so the editor opens that exact row.
                                openEditor( EntryListFragment.this, entry.date, false );
                            }
                        }
                );

                LinearLayout photoGroup = row.findViewById( ViewIds.entry_display_photos_ll );

                TextView timeView = row.findViewById( ViewIds.entry_display_time_tv );
                String time = entry.date;
                // A date-only key, 10 characters long, gets " 00:00" so that it parses with the
                // minute pattern, and it is then shown as midnight.
                if( time.length() == 10 ){
                    time += " 00:00";
                }
                Calendar calendar = DiaryUtils.parseCalendar( time, "yyyy-MM-dd HH:mm" );
                // The time is formatted in the locale of the language chosen in the app settings.
                time = DiaryUtils.formatTime( calendar, AppUtils.parseLocale( settings.getAppLanguage() ) );
                timeView.setText( time );

                LinearLayout stars = row.findViewById( ViewIds.entry_display_stars_ll );
                ImageView iv = row.findViewById( ViewIds.entry_display_emotion_iv );
                TextView descriptionTV = row.findViewById( ViewIds.entry_display_notes_tv );
                // The text size setting is stored as a string, so it is parsed here. A non-numeric
                // value throws NumberFormatException.
                AppUtils.applyTextSize( getContext(), descriptionTV, Integer.parseInt( settings.getTextSize() ) );
                descriptionTV.setTextColor( settings.getTextColor() );
                AppUtils.applyFont( getContext().getAssets(), descriptionTV, settings.getTextFont() );
                TextView categories = row.findViewById( ViewIds.entry_display_categories_tv );
                ImageButton shareButton = row.findViewById( ViewIds.entry_display_share_ib );
                shareButton.setColorFilter(
                        AppUtils.getThemeColor( getContext(), AttrIds.accentColor )
                );
                // The share button gets a listener bound to this card's entry.
                shareButton.setOnClickListener(
                        new ItemClickListener( getContext(), entry )
                );
                Button editButton = row.findViewById( ViewIds.entry_display_edit_b );
                editButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick( View v ){
                                openEditor( EntryListFragment.this, entry.date, false );
                            }
                        }
                );
                int rating = entry.rating;
                // The rating lives in the entry's rating field. Stars 1 to 5 are filled while the
                // rating is at least their index. Rating 3 shows three filled and two outlined
                // stars, 5 or more shows all filled, and 0 or less shows none.
                for( int i = 1; i < 6; i++ ){
                    AppCompatImageView star = new AppCompatImageView( getContext() );
                    star.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                    );
                    if( rating >= i ){
                        star.setImageResource( DrawableRes.ic_star_black_24 );
                    } else {
                        star.setImageResource( DrawableRes.ic_star_border_black_24 );
                    }
                    star.setColorFilter( AppUtils.getThemeColor( getContext(), AttrIds.accentColor ) );
                    stars.addView( star );
                }

                // Emotion.
                if( entry.emotion > 0 ){
                    // The drawable name is built from the emotion number, so emotion 3 looks up
                    // ic_smi3. getIdentifier returns 0 for a missing name, and the default
                    // emoticon is then used.
                    String emotionName = "ic_smi" + entry.emotion;
                    int emotionDrawable = getResources().getIdentifier(
                            emotionName,
                            "drawable",
                            getContext().getPackageName()
                    );
                    // Fall back to the default emoticon if it was not found.
                    if( emotionDrawable == 0 ){
                        emotionDrawable = DrawableRes.ic_smi0;
                    }
                    try {
                        Drawable drawable = ContextCompat.getDrawable( getContext(), emotionDrawable );
                        iv.setImageDrawable( drawable );
                        iv.setVisibility( View.VISIBLE );
                    } catch( Resources.NotFoundException e ){
                        // If even the fallback cannot load, the icon is hidden and the failure is
                        // reported.
                        iv.setVisibility( View.GONE );
                        FirebaseCrashlytics.getInstance().recordException( new Exception( "emotionIV drawable not found: " + emotionDrawable + "/" + emotionName ) );
                    }
                } else {
                    // An emotion of 0 or less shows no icon.
                    iv.setVisibility( View.GONE );
                }

                // Null or empty notes show the description hint in their place.
                CharSequence hint = getResources().getText( StringIds.description_hint );
                SpannableString notesText = new SpannableString( hint );
                if( entry.notes != null && entry.notes.length() > 0 ){
                    notesText = new SpannableString( entry.notes );
                }
                // The result is cast back to SpannableString because setSpan below needs it. Any
                // other CharSequence type would throw ClassCastException.
                notesText = (SpannableString) AppUtils.applyEmoticons( getContext(), notesText );

                // Only a visible icon indents the text. The first span argument is the icon width
                // divided by the text size, rounded up. For a 72 px icon and 30 px text, 2.4
                // rounds to 3. The second argument is 1.5 times the icon width, which is 108 px
                // here.
                if( iv.getVisibility() == View.VISIBLE ){
                    int ivWidth = iv.getDrawable().getIntrinsicWidth();
                    int ivWidthLines = (int) Math.ceil( iv.getDrawable().getIntrinsicWidth() / descriptionTV.getTextSize() );
                    notesText.setSpan(
                            new HangingIndentSpan(
                                    ivWidthLines,
                                    (int) ( ivWidth * 1.5 )
                            ),
                            0,
                            notesText.length(),
                            0
                    );
                }

                descriptionTV.setText( notesText );
                // The entry's categories field holds the category IDs passed on as the IN list.
                if( entry.categories != null && entry.categories.length() > 0 ){
                    // The IDs go into an SQL IN list, and the names come back sorted
                    // case-insensitively and joined with ", ".
                    categories.setText( database.getCategoryNames( entry.categories ) );
                    categories.setVisibility( View.VISIBLE );
                } else {
                    categories.setVisibility( View.GONE );
                }
                // Photo rows are looked up by the entry's exact date key.
                ArrayList<Attachment> photos = database.getPhotos( entry );
                for( Attachment photo : photos ){
                    File filesDir = DiaryUtils.getExternalDir(
                            getContext(),
                            "photos"
                    );
                    LinearLayout thumbFrame = null;
                    // When the external photos directory cannot be resolved, this photo gets no
                    // thumbnail.
                    if( filesDir != null ){
                        File file = new File( filesDir, photo.name );
                        thumbFrame = new LinearLayout( getContext() );
                        thumbFrame.setGravity( Gravity.CENTER );
                        ImageView thumb = new ImageView( getContext() );
                        thumb.setScaleType( ImageView.ScaleType.CENTER_CROP );
                        thumb.setTag( photo );
                        // The thumbnail side is the screen width divided by the thumb-size setting
                        // and then by 3. For example, a width of 1080 with the default "3" gives
                        // 120 pixels.
                        int size = Math.round( AppConfig
                                .getInstance( getContext() ).screenWidth / Integer.parseInt( settings.prefs.getString( "settings_key_thumb_size", "3" ) ) / 3
                        );
                        boolean hasThumb = false;
                        try {
                            // The image is decoded at a reduced scale and then resized. A null
                            // from either step leaves hasThumb false.
                            if( !file.getPath().equals( "" ) ){
                                Bitmap bitmap = DiaryUtils.decodeScaledBitmap( file.getPath(), size, false );
                                if( bitmap != null ){
                                    Bitmap image = DiaryUtils.resizeBitmap( bitmap, size );
                                    if( image != null ){
                                        thumb.setImageBitmap( image );
                                        hasThumb = true;
                                    }
                                }
                            }
                        } catch( NullPointerException e ){
                            thumb.setImageResource( DrawableRes.ic_broken_image_24 );
                            thumb.setLayoutParams(
                                    new LinearLayout.LayoutParams( size, size )
                            );
                            FirebaseCrashlytics.getInstance().recordException( e );
                            hasThumb = true;
                        }
                        if( hasThumb ){
                            int padding = (int)getResources().getDimension( DimenRes.thumb_padding );
                            thumb.setPadding( padding, 0, padding, 0 );
                            // Tapping a thumbnail hands this fragment and the photo to
                            // PhotosOpenListener.
                            thumb.setOnClickListener(
                                    new PhotosOpenListener( this, photo )
                            );
                            thumbFrame.addView( thumb );
                        } else {
                            // Photos whose bitmap could not be loaded are not shown.
                            thumbFrame = null;
                        }
                    }
                    if( thumbFrame != null ){
                        photoGroup.addView( thumbFrame );
                    }
                }
                // Visibility follows the number of photo rows found, not the number of thumbnails
                // added.
                if( photos.size() <= 0 ){
                    photoGroup.setVisibility( View.GONE );
                } else {
                    photoGroup.setVisibility( View.VISIBLE );
                }

                // The first card is inserted at index 0, ahead of any views the layout already
                // holds. Later cards are appended after it in loop order.
                if( first ){
                    linearLayout.addView( row, 0 );
                    first = false;
                } else {
                    linearLayout.addView( row );
                }
            }
        }
        return view;
    }
}
