/*
 * Shows one month as a grid of day cells, each marked with the emotion of that day's first diary
 * entry. The user moves between months with the arrow icons, fling gestures, a date picker or a
 * today menu item. Every path changes the one shared calendar field and then calls
 * updateMonthView, which rebuilds the adapter's cells, sets the title and posts
 * loadDayEmotionsTask to the handler. That task queries the repository for the month, keeps one
 * emotion per day in dayEmotions and hands the map to the adapter. The shown date is saved to
 * preferences in onPause and read back in onCreate, and a tapped day goes to the host's
 * DiaryActionListener as a yyyy-MM-dd string.
 */
package app.resources;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import app.dialogs.AppUtils;
import app.dialogs.CalendarFlingListener;
import app.settings.callbacks.DiaryActionListener;
import app.settings.callbacks.MonthChangeListener;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 
 * Fragment to display a month view in a grid format. Each cell of the grid
 * should have the day number if available and the emotion of the first entry
 * registered to that date.
 */
public class CalendarFragment extends Fragment implements MonthChangeListener {
    
    public AppSettings settings;
    public GestureDetectorCompat gestureDetector;
    public Locale locale;
    /**
     * The month being shown. The adapter and the fling listener are built with this same object,
     * so changing its fields changes what they see without passing it again.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Captured when the fragment is instantiated and never updated, so the today menu item returns
     * to that day even if the fragment stays alive past midnight.
     */
    public final Calendar todayCalendar = Calendar.getInstance();
    public TextView monthTitle;
    public CalendarAdapter calendarAdapter;
    public DatePickerDialog datePicker;
    /**
     * Created on the thread that constructs the fragment, so posted tasks run later on that
     * thread's looper, after the current callback returns.
     */
    public Handler handler = new Handler();
    public DiaryActionListener listener;
    /**
     * Maps a day of the month (1 to 31) to the emotion of its first entry.
     */
    public SparseArray<Integer> dayEmotions = new SparseArray<>();
    /*
     * Listener for date change dialog
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateMonthView();
        }
    };
    
    /**
     * Task that loads the emotion of each day of the shown month.
     */
    public Runnable loadDayEmotionsTask = new Runnable() {
        
        @Override
        public void run() {
            // Emotions from the previously shown month are dropped before reloading.
            dayEmotions.clear();
            
            // Builds the month as two-digit text. For MONTH 2 (zero-based) the text is "3", padded
            // to "03", so the bounds read year-03-01 and year-03-31.
            String year = Integer.toString(calendar.get(Calendar.YEAR));
            String currentMonth = Integer.toString(calendar.get(Calendar.MONTH) + 1);
            if (currentMonth.length() < 2) {
                currentMonth = "0" + currentMonth;
            }
            
            String firstDay = year + "-" + currentMonth + "-01";
            String lastDay = year + "-" + currentMonth + "-31";
            
            Cursor cursor = DiaryRepository.getInstance(getContext()).queryRates(firstDay, lastDay, 
                    null, null, null, null, "ASC");
            
            // iterate over the entries and keep the emotion of each day registered 
            // this is needed because of multiple entries per day
            if (cursor.moveToFirst()) {
                // Starts at 0, which no real day equals, so the first row always stores its
                // emotion.
                int day = 0;
                do {
                    // Characters 8 and 9 of the yyyy-MM-dd text in column 1 are the day, so
                    // "...-07" gives 7.
                    int rowDay = Integer.parseInt(cursor.getString(1).substring(8, 10));
                    // Rows are ordered ascending, so rows for the same day are adjacent. Only the
                    // first row of each day stores its emotion from column 3.
                    if (rowDay != day) {
                        day = rowDay;
                        int emotion = cursor.getInt(3);
                        dayEmotions.put(day, emotion);
                    }
                } while(cursor.moveToNext());
            }
            // The cursor is closed whether or not it had rows.
            cursor.close();
            
            // The adapter is given the shared map and redrawn with the new emotions.
            calendarAdapter.emotionIcons = dayEmotions;
            calendarAdapter.notifyDataSetChanged();
        }
    };
    
    /**
     * Opens a picker preset to the shown date, and the choice comes back through dateSetListener.
     * The dialog is kept in a field so onDetach can dismiss it.
     */
    public final void openDatePicker() {
        datePicker = new DatePickerDialog(getContext(), dateSetListener, 
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)); 
        datePicker.show();
    }
    
    public final void updateMonthView() {
        // Cells are reset and redrawn immediately. The emotions arrive later through the posted
        // task.
        calendarAdapter.buildDays();
        calendarAdapter.notifyDataSetChanged();
        
        // update the entries of the current month (if any)
        handler.post(loadDayEmotionsTask);
        
        // set the current month and year
        int year = calendar.get(Calendar.YEAR);
        // The month name is formatted in the app's chosen locale, not the device default, and the
        // year is appended after a space as a plain number.
        String s = new SimpleDateFormat("MMMM", locale).format(calendar.getTimeInMillis());
        s += " " + year;
        monthTitle.setText(s);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            
            // The hint is shown only once: the flag defaults to true and is written false right
            // after the hint is built.
            if (settings.prefs.getBoolean("key_popup_swipe_months", true)) {
                ViewTarget target = new ViewTarget(ViewIds.calendar_gv, getActivity());
                Activity activity = getActivity();
                new ShowcaseView.Builder(activity).setTarget(target)
                        .setStyle(StyleIds.CustomShowcaseMaterial)
                        .setContentText(activity.getString(StringIds.popup_swipe_months))
                        .blockAllTouches()
                        .hideOnTouchOutside()
                        .withMaterialShowcase()
                        .build();
                settings.editor.putBoolean("key_popup_swipe_months", false);
                // commit writes synchronously, so the flag is stored before the method goes on.
                settings.editor.commit();
            }
            
            // Sends one screen view hit named CalendarF each time the activity is created.
            Tracker tracker = ((AnalyticsApplication) getActivity().getApplication()).getTracker(
                    AnalyticsApplication.TrackerName.APP_TRACKER);
            tracker.enableAdvertisingIdCollection(true);
            tracker.setScreenName("CalendarF");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        // The host must implement DiaryActionListener. Otherwise attaching fails at once with a
        // descriptive message instead of failing at the first day tap.
        try {
            listener = (DiaryActionListener) context;
        }catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement the listeners");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHasOptionsMenu(true);
        settings = AppSettings.getInstance(getContext());
        locale = AppUtils.parseLocale(settings.getAppLanguage());
        
        // A stored 0 means nothing was saved, so the calendar keeps the current time. Any other
        // value restores the instant written in onPause.
        if (settings.prefs.getLong("key_last_month_selected", 0) != 0) {
            calendar.setTimeInMillis(settings.prefs.getLong("key_last_month_selected", 0));
        }
        // The fling listener receives this fragment, whose onMonthChanged redraws the view,
        // together with the shared calendar.
        gestureDetector = new GestureDetectorCompat(getContext(), new CalendarFlingListener(this, calendar));
        
        // The week start is stored as text holding a Calendar day constant. The default 2 is
        // Calendar.MONDAY.
        int weekStartDay = Integer.parseInt(settings.prefs.getString(
                "settings_key_week_starting_day", "2"));
        calendarAdapter = new CalendarAdapter(getContext(), calendar, 
                weekStartDay);
        
        // load day emotions when starting fragment for the first time
        handler.post(loadDayEmotionsTask);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items left by the host or by other fragments are removed before this fragment's menu is
        // inflated.
        menu.clear();
        inflater.inflate(MenuIds.calendar, menu);
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
            final Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.calendar_fragment, container, false);
        
        // getShortWeekdays returns eight entries with index 0 empty. Indices 1 to 7 follow
        // Calendar.SUNDAY through Calendar.SATURDAY.
        String[] days = new DateFormatSymbols(locale).getShortWeekdays();

        GridView grid = (GridView) root.findViewById(ViewIds.calendar_gv);
        grid.setAdapter(calendarAdapter);
        
        monthTitle = (TextView) root.findViewById(ViewIds.current_month_viewed);
        monthTitle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        
        // Labels the seven header cells starting at the configured day. With i = 2 the indices run
        // 2 to 7 and then 8, which wrapDayOfWeek turns into 1, giving Monday to Sunday.
        int i = Integer.parseInt(settings.prefs.getString(
                "settings_key_week_starting_day", "2"));
        ((TextView) root.findViewById(ViewIds.day1)).setText(days[wrapDayOfWeek(i)]);
        ((TextView) root.findViewById(ViewIds.day2)).setText(days[wrapDayOfWeek(++i)]);
        ((TextView) root.findViewById(ViewIds.day3)).setText(days[wrapDayOfWeek(++i)]);
        ((TextView) root.findViewById(ViewIds.day4)).setText(days[wrapDayOfWeek(++i)]);
        ((TextView) root.findViewById(ViewIds.day5)).setText(days[wrapDayOfWeek(++i)]);
        ((TextView) root.findViewById(ViewIds.day6)).setText(days[wrapDayOfWeek(++i)]);
        ((TextView) root.findViewById(ViewIds.day7)).setText(days[wrapDayOfWeek(++i)]);
        
        // show the previous month when clicking on its icon
        ImageView previousMonth = (ImageView) root.findViewById(ViewIds.previous_month_icon);
        previousMonth.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // January wraps to December of the previous year with the day set to 1. Other
                // months step back with Calendar.add, which clamps the day to the new month's
                // length.
                if (calendar.get(Calendar.MONTH) <= calendar.getActualMinimum(Calendar.MONTH)) {
                    calendar.set(calendar.get(Calendar.YEAR) - 1, calendar.getActualMaximum(Calendar.MONTH), 1);
                } else {
                    calendar.add(Calendar.MONTH, -1);
                }
                updateMonthView();
            }
        });
        
        // show the next month when clicking on its icon
        ImageView nextMonth = (ImageView) root.findViewById(ViewIds.next_month_icon);
        nextMonth.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // December wraps to January of the next year on day 1. Other months step forward
                // one month the same way.
                if (calendar.get(Calendar.MONTH) >= calendar.getActualMaximum(Calendar.MONTH)) {
                    calendar.set(calendar.get(Calendar.YEAR) + 1, calendar.getActualMinimum(Calendar.MONTH), 1);
                } else {
                    calendar.add(Calendar.MONTH, 1);
                }
                updateMonthView();
            }
        });
        
        // pass the date of the pressed cell to the listener
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView dateTxt = (TextView) view.findViewById(ViewIds.calendar_item_date);
                // Cells with blank date text are ignored, so only cells that show a day number
                // reach showDate.
                if (dateTxt != null && !dateTxt.getText().toString().trim().equals("")) {
                    String dayOfTheMonth = dateTxt.getText().toString().trim();
                    // Pads single-digit days, so day 5 yields the shown year and month followed by
                    // -05.
                    if(dayOfTheMonth.length() == 1) {
                        dayOfTheMonth = "0" + dayOfTheMonth;
                    }
                    String formatedDate = DateFormat.format("yyyy-MM", calendar)+"-"+dayOfTheMonth;
                    listener.showDate(formatedDate);
                }
            }
        });
        
        grid.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result consumes the touches it handles, so those events
                // don't reach the grid's own scrolling and item clicks.
                return gestureDetector.onTouchEvent(event);
            }
        });
        
        ImageView bg = (ImageView) root.findViewById(ViewIds.calendar_background);
        AppUtils.setBackgroundImage(getContext(), settings, bg, 
                settings.prefs.getString("settings_key_custom_month_background", null)); 
        
        // Runs after monthTitle is assigned, because updateMonthView sets its text.
        updateMonthView();
        return root;
    }
    
    /**
     * Maps 8 to 14 back to 1 to 7 by subtracting 7 once. The header labels pass at most the week
     * start plus 6, which stays below 15 for starts 1 to 7.
     */
    public final int wrapDayOfWeek(int index) {
        return index > 7 ? index - 7 : index;
    }

    @Override
    public void onMonthChanged() {
        updateMonthView();
    }
    
    @Override
    public void onDetach() {
        AppUtils.dismissSafely(datePicker);
        super.onDetach();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        
        if (id == ViewIds.menu_monthly_today) {
            // Copies only the year, month and day from the stored today, so the shown calendar
            // keeps its own time of day.
            int year = todayCalendar.get(Calendar.YEAR);
            int month = todayCalendar.get(Calendar.MONTH);
            int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
            
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            updateMonthView();
            return true;
        } else if (id == ViewIds.menu_monthly_find) {
            openDatePicker();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Stores the full instant of the shown date, which onCreate restores the next time the
        // fragment is created.
        settings.editor.putLong("key_last_month_selected", calendar.getTimeInMillis());
        settings.editor.commit();
    }
}
