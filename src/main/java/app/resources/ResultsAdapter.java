/*
 * Lists the diary entries that match the search filters in a RecyclerView, one row per cursor row.
 * reloadCursor runs the filtered query using the stored settings and swaps in the result.
 * onBindViewHolder moves the cursor to each position to fill in the date, rating, emotion icon and
 * notes. Each row gets a gesture detector: a single tap asks the host to show that entry's date,
 * and a double tap expands or collapses the notes, with the expanded state kept in the notes
 * view's tag. The host context must implement DiaryActionListener, or construction fails.
 */
package app.resources;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.settings.callbacks.DiaryActionListener;
import app.diary.util.DiaryUtils;
import app.dialogs.AppUtils;

public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first reloadCursor call, and until then the adapter reports no items.
     */
    public Cursor cursor;

    public AppSettings settings;
    public Context context;
    public DiaryActionListener listener;

    /**
     * Parsed once from the app language setting and used for month names and time formatting.
     */
    public Locale locale;

    public ResultsAdapter(Context context) {
        try {
            listener = (DiaryActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }

        this.context = context;
        settings = AppSettings.getInstance(context);
        locale = AppUtils.parseLocale(settings.getAppLanguage());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.search_item, parent, false);

        return new RowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        // A position past the cursor's rows means the item count and the cursor disagree, so
        // binding stops with an exception.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        int dateId = cursor.getColumnIndex("date");
        int ratingId = cursor.getColumnIndex("value");
        int emotionId = cursor.getColumnIndex("emotion");
        int notesId = cursor.getColumnIndex("description");
        String date = cursor.getString(dateId);
        // A new detector and touch listener are made on every bind, so gestures act on this row's
        // date and notes view rather than those of the row the holder showed before.
        GestureDetectorCompat detector = new GestureDetectorCompat(context, new RowGestureListener(date, rowHolder.notesText));
        rowHolder.rowView.setOnTouchListener(new RowTouchListener(this, detector));

        // parse date
        String dateString = date;
        // A date-only value of ten characters gets midnight appended, so a single pattern parses
        // both stored forms.
        if (dateString.length() == 10) dateString += " 00:00";
        Calendar calendar = DiaryUtils.parseCalendar(dateString, "yyyy-MM-dd HH:mm");
        String month = new SimpleDateFormat("MMM", locale).format(calendar.getTimeInMillis());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String time = DiaryUtils.formatTime(calendar, locale);

        // Shows the day number bold and large in the theme's dark color, then the abbreviated
        // month in grey, then the time.
        String dateText = "<b><big><font color='" + AppUtils.getThemeColor(context, AttrIds.darkColor) + "'>" + day + "</font></big> "
                + "<font color='#333333'>" + month + "</font></b> " + time;
        rowHolder.dateView.setText(HtmlCompat.fromHtml(dateText, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // set rating
        int rating = cursor.getInt(ratingId);
        rowHolder.ratingBar.setRating(rating);

        // set emotion
        int emotionValue = cursor.getInt(emotionId);
        // An emotion value of 0 or less means no emotion was recorded.
        if (emotionValue > 0) {
            // The value picks a drawable by name, so value 3 looks for ic_smi3. getIdentifier
            // returns 0 when no such drawable exists.
            String emotion = "ic_smi" + emotionValue;
            int emotionDrawable = context.getResources().getIdentifier(emotion, "drawable", context.getPackageName());
            try {
                if (emotionDrawable > 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, emotionDrawable);
                    rowHolder.emotionView.setImageDrawable(drawable);
                    // a recycled row may come from an entry without emotion
                    rowHolder.emotionView.setVisibility(View.VISIBLE);
                    // A width of 0 with weight 1 lets the main column take the space the icon
                    // leaves.
                    rowHolder.mainView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
                } else {
                    applyNoEmotionLayout(rowHolder);
                }
            } catch (Resources.NotFoundException e) {
                // The failure is reported to Crashlytics with the resource id, and the row's
                // emotion views are left as they were.
                Exception exception = new Exception("emotionDrawable drawable not found: " + emotionDrawable);
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        } else {
            applyNoEmotionLayout(rowHolder);
        }

        // set notes
        String notes = cursor.getString(notesId);
        // The text size setting is stored as a string and parsed here. Integer.parseInt throws
        // NumberFormatException if it is not a whole number.
        AppUtils.applyTextSize(context, rowHolder.notesText, Integer.parseInt(settings.getTextSize()));
        AppUtils.applyFont(context.getAssets(), rowHolder.notesText, settings.getTextFont());
        rowHolder.notesText.setTextColor(settings.getTextColor());
        rowHolder.notesText.setMaxLines(settings.getLvMaxLines());
        // Resets the notes to collapsed with the configured line limit, since a recycled holder
        // may carry a previous row's expanded notes.
        rowHolder.notesText.setTag(false);
        rowHolder.notesText.setText(notes);
        // The listener captures the adapter position at bind time together with the entry's date.
        rowHolder.actionsButton.setOnClickListener(new EntryMenuClickListener(context, rowHolder.getAdapterPosition(), date));
    }

    @Override
    public int getItemCount() {
        if (cursor != null) return cursor.getCount();
        return 0;
    }

    /**
     * Re-runs the search with the filters from the settings. Ratings, emotions and categories are
     * comma-separated lists, the text search defaults to empty, and the order defaults to DESC.
     */
    public void reloadCursor() {
        DiaryRepository repository = DiaryRepository.getInstance(context);
        Cursor newCursor = repository.queryRates(settings.getStartDate(), settings.getEndDate(), settings.getRatings().split(","),
                settings.getEmotions().split(","), settings.prefs.getString("textsearch", ""),
                settings.getCategories().split(","), settings.prefs.getString("search_order", "DESC"));

        // swap in the new cursor and close the previous one
        Cursor oldCursor = cursor;
        // The old cursor is closed only after the new one is installed. It is not closed at all
        // when the query returns the same cursor object, which is still in use.
        if (newCursor != oldCursor) {
            cursor = newCursor;
            // The list is refreshed only when a new cursor exists.
            if (newCursor != null) {
                notifyDataSetChanged();
            }
        } else {
            oldCursor = null;
        }

        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    /**
     * Hides the emotion icon and gives the main column full width, with a 16 dp left margin in
     * place of the icon.
     */
    public final void applyNoEmotionLayout(RowViewHolder holder) {
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainParams.setMargins((int) AppUtils.dpToPx(context, 16.0F), 0, 0, 0);
        holder.mainView.setLayoutParams(mainParams);
        holder.emotionView.setVisibility(View.GONE);
    }

    public class RowGestureListener extends GestureDetector.SimpleOnGestureListener {
        public String date;
        public TextView notesView;

        public RowGestureListener(String date, TextView notesView) {
            this.date = date;
            this.notesView = notesView;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ResultsAdapter.this.listener.showDate(date);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ResultsAdapter.this.toggleMaxLines(notesView);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

    }

    /**
     * Tag true means the notes are expanded, and a missing tag counts as collapsed. Each call
     * flips between the configured line limit and no limit, and any error is recorded instead of
     * thrown.
     */
    private void toggleMaxLines(TextView textView) {
        try {
            boolean lessLines;
            if (textView.getTag() == null) lessLines = false;
            else lessLines = (boolean) textView.getTag();

            if (lessLines) {
                textView.setMaxLines(settings.getLvMaxLines());
                textView.setTag(false);
            } else {
                textView.setMaxLines(Integer.MAX_VALUE);
                textView.setTag(true);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Looks up each row view once when the holder is made, so binding does not search the layout
     * again.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rowView;
        public LinearLayout mainView;
        public TextView dateView;
        public RatingBar ratingBar;
        public ImageView emotionView;
        public TextView notesText;
        public ImageButton actionsButton;

        public RowViewHolder(View view) {
            super(view);

            rowView = view.findViewById(ViewIds.search_item_row);
            mainView = view.findViewById(ViewIds.search_item_main);
            dateView = view.findViewById(ViewIds.search_item_date_tv);
            ratingBar = view.findViewById(ViewIds.search_item_rating_rb);
            emotionView = view.findViewById(ViewIds.search_item_emotion_iv);
            notesText = view.findViewById(ViewIds.search_item_notes_tv);
            actionsButton = view.findViewById(ViewIds.search_item_actions_ib);
        }

    }

}
