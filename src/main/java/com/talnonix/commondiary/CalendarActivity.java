/*
 * Shows one month as a grid of days under localized weekday headers, with a month and year button
 * in the action bar and menu actions to go back or forward a month, jump to today, or pick a date
 * from a dialog. Every navigation step changes currentCalendar in place and then calls
 * refreshCalendar. That method rebuilds the adapter's days, notifies the grid, posts
 * refreshRunnable and redraws the month button. Lifecycle hooks record pause and stop times in
 * AppState and run the lock check on resume. The password callbacks compare SHA-1 hex digests of
 * the input with stored values to choose which dialog to show.
 */
package com.talnonix.commondiary;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnonix.commondiary.utils.AppUtils;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.google.analytics.tracking.android.EasyTracker;
import com.talnonix.handydiary.R;

import app.resources.AppSettings;
import app.resources.AttrIds;
import app.resources.CalendarAdapter;
import app.resources.DiaryRepository;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.PasswordDialogFragment;
import app.settings.SecurityQuestionDialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class CalendarActivity extends FragmentActivity implements PasswordCallback, DateRangeListener {
    
    /**
     * Receives currentCalendar when it is built; after each change, refreshCalendar asks it to
     * rebuild its days through buildDays.
     */
    CalendarAdapter       calendarAdapter;

    /**
     * The month on screen. The navigation methods mutate this object rather than replacing it.
     */
    Calendar              currentCalendar;

    SparseArray           dayCache;

    GestureDetector       gestureDetector;

    /**
     * Set by the first back press while a security dialog is resumed; a second press while it is
     * still true finishes the activity. CalendarExitResetTask is posted 2000 ms after the first
     * press.
     */
    boolean               exitPending = false;

    private Handler       handler;

    /**
     * Only goToToday reads it; it copies this time into currentCalendar.
     */
    private Calendar      todayCalendar;

    private int           mainColor;

    /**
     * Unlike mainColor and lightColor, this keeps the id from resolveThemeAttribute without
     * calling getColor, and buildDialog passes it as the theme of the date picker's
     * ContextThemeWrapper.
     */
    private int           dialogTitleColor;

    int                   lightColor;

    /**
     * Static, so all instances share one repository; onDestroy closes it when it is not null.
     */
    static DiaryRepository database;

    AppSettings           settings;

    private Resources     resources;

    private TextView      day1View;

    private TextView      day2View;

    private TextView      day3View;

    private TextView      day4View;

    private TextView      day5View;

    private TextView      day6View;

    private TextView      day7View;

    private MenuItem      monthMenuItem;

    ToolTipRelativeLayout tooltipLayout;

    private GridView      calendarGrid;

    /**
     * Receives the date chosen in the DatePickerDialog that buildDialog creates.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickListener(this);

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        return buildDialog(dialogId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        settings = AppSettings.getInstance(getApplicationContext());
        // The style is looked up by the name "AppTheme" followed by the stored theme key, or by
        // defaultTheme when nothing is stored. It must be applied before setContentView so that
        // the layout inflates with it.
        setTheme(getResources().getIdentifier("AppTheme" + settings.prefs.getString("settings_key_theme", settings.defaultTheme), "style", //$NON-NLS-1$//$NON-NLS-2$
                getApplicationContext().getPackageName()));
        // A window feature can only be requested before content is added, so this must stay above
        // setContentView.
        // The AppCompat themes hide the window title; the legacy screens keep the platform action bar.
        getTheme().applyStyle(R.style.LegacyActionBarWindow, true);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(LayoutIds.calendar_activity);
        // The title is hidden because the month button in the menu shows the current month
        // instead.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        
        database = DiaryRepository.getInstance(getApplicationContext());
        resources = getResources();
        // Built with an empty SimpleOnGestureListener, so it reacts to nothing by itself.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        currentCalendar = AppState.getInstance().getCalendar();
        todayCalendar = AppState.getInstance().getCalendar();
        mainColor = getResources().getColor(AppUtils.resolveThemeAttribute(getTheme(), AttrIds.mainColor));
        lightColor = getResources().getColor(AppUtils.resolveThemeAttribute(getTheme(), AttrIds.lightColor));
        dialogTitleColor = AppUtils.resolveThemeAttribute(getTheme(), AttrIds.dialogTitle);

        dayCache = new SparseArray();

        // Sunday is passed as the first day of the week, which matches the header order below:
        // day1 is Sunday and day7 is Saturday.
        calendarAdapter = new CalendarAdapter(this, currentCalendar, Calendar.SUNDAY);
        calendarGrid = (GridView) findViewById(ViewIds.gridview);
        calendarGrid.setAdapter(calendarAdapter);

        // getShortWeekdays is indexed by the Calendar constants 1 to 7 and leaves index 0 unused,
        // so weekdays[Calendar.SUNDAY] reads index 1.
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        day1View = (TextView) findViewById(ViewIds.day1);
        day1View.setText(weekdays[Calendar.SUNDAY]);
        day2View = (TextView) findViewById(ViewIds.day2);
        day2View.setText(weekdays[Calendar.MONDAY]);
        day3View = (TextView) findViewById(ViewIds.day3);
        day3View.setText(weekdays[Calendar.TUESDAY]);
        day4View = (TextView) findViewById(ViewIds.day4);
        day4View.setText(weekdays[Calendar.WEDNESDAY]);
        day5View = (TextView) findViewById(ViewIds.day5);
        day5View.setText(weekdays[Calendar.THURSDAY]);
        day6View = (TextView) findViewById(ViewIds.day6);
        day6View.setText(weekdays[Calendar.FRIDAY]);
        day7View = (TextView) findViewById(ViewIds.day7);
        day7View.setText(weekdays[Calendar.SATURDAY]);

        handler = new Handler();
        // The Handler is bound to the main thread's looper, so refreshRunnable runs only after
        // onCreate returns.
        handler.post(refreshRunnable);
        tooltipLayout = (ToolTipRelativeLayout) findViewById(ViewIds.popup);
        tooltipLayout.getViewTreeObserver().addOnPreDrawListener(new CalendarTooltipPreDrawListener(this));

        calendarGrid.setOnItemClickListener(new CalendarDayClickListener(this));

        calendarGrid.setOnTouchListener(new GridTouchListener(this));
        // The preference defaults to null when no custom month background has been chosen.
        AppUtils.setBackgroundImage(this, settings, (ImageView) findViewById(ViewIds.calendar_background), settings.prefs.getString("settings_key_custom_month_background", null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.calendar_activity, menu);
        monthMenuItem = menu.findItem(ViewIds.menu_month);
        Button monthButton = new Button(getApplicationContext());
        monthButton.setOnClickListener(new MonthButtonClickListener(this));
        monthMenuItem.setActionView(monthButton);
        updateMonthButton();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == ViewIds.menu_today) {
            goToToday();
        } else if (itemId == ViewIds.menu_previous) {
            showPreviousMonth();
        } else if (itemId == ViewIds.menu_month) {
            showMonthPicker();
        } else if (itemId == ViewIds.menu_next) {
            showNextMonth();
        }
        return true;
    }

    /**
     * Only id 6 builds a dialog: a date picker set to currentCalendar's year, month and day, with
     * the select_month text as its title. Any other id returns null. The cast works because
     * DatePickerDialog is an AlertDialog.
     */
    protected AlertDialog buildDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
        case 6:
            dialog = new DatePickerDialog(new ContextThemeWrapper(this, dialogTitleColor), dateSetListener, currentCalendar.get(Calendar.YEAR),
                    currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle(resources.getText(StringIds.select_month).toString());
            break;
        default:
            break;
        }
        return (AlertDialog) dialog;
    }

    private void updateMonthButton() {
        int year = currentCalendar.get(Calendar.YEAR);
        // The first line shows the month name and the second shows the year in the theme's
        // main colour. mainColor is a packed int, so the font colour attribute receives a decimal
        // number rather than a #rrggbb string.
        String month = AppState.monthFormat.format(currentCalendar.getTimeInMillis());
        String styledLabel = "<b><font color='#333333'>" + month + "</font></b>" + "<br /><b><small><font color='" + mainColor + "'>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                + year + "</font></small></b>"; //$NON-NLS-1$
        String plainLabel = month + " " + year; //$NON-NLS-1$

        // The Button set in onCreateOptionsMenu is read back, restyled and set again as the action
        // view.
        Button monthButton = (Button) monthMenuItem.getActionView();
        // If Html.fromHtml throws IndexOutOfBoundsException, the button falls back to unstyled
        // text of the form "month year".
        try {
            monthButton.setText(Html.fromHtml(styledLabel));
        } catch (IndexOutOfBoundsException e) {
            monthButton.setText(plainLabel);
        }
        monthButton.setBackgroundColor(Color.TRANSPARENT);
        monthButton.setIncludeFontPadding(false);
        // 10 dp is converted to pixels for the left and right padding only.
        int px10 = (int) AppUtils.dpToPx(this, 10);
        monthButton.setPadding(px10, 0, px10, 0);
        monthButton.setBackgroundColor(Color.TRANSPARENT);

        monthMenuItem.setActionView(monthButton);
    }

    /**
     * When the current month is the calendar's first month, the date moves to day 1 of the last
     * month of the previous year. For example, January 15 of year Y becomes December 1 of year
     * Y−1, so the day is not kept across a year boundary.
     */
    private void showPreviousMonth() {
        if (currentCalendar.get(Calendar.MONTH) == currentCalendar.getActualMinimum(Calendar.MONTH)) {
            currentCalendar.set((currentCalendar.get(Calendar.YEAR) - 1), currentCalendar.getActualMaximum(Calendar.MONTH), 1);
        } else {
            // The day of the month is kept where the previous month has it; March 31 becomes the
            // last day of February.
            currentCalendar.add(Calendar.MONTH, -1);
        }
        refreshCalendar();
    }

    /**
     * This mirrors showPreviousMonth. From the last month it moves to day 1 of the first month of
     * the next year. Within a year, add keeps the day or clamps it, so January 31 becomes the last
     * day of February.
     */
    private void showNextMonth() {
        if (currentCalendar.get(Calendar.MONTH) == currentCalendar.getActualMaximum(Calendar.MONTH)) {
            currentCalendar.set((currentCalendar.get(Calendar.YEAR) + 1), currentCalendar.getActualMinimum(Calendar.MONTH), 1);
        } else {
            currentCalendar.add(Calendar.MONTH, 1);
        }
        refreshCalendar();
    }

    final void showMonthPicker() {
        showDialog(6);
    }

    private void goToToday() {
        // Only the time value is copied, so todayCalendar itself is never changed by navigation.
        currentCalendar.setTimeInMillis(todayCalendar.getTimeInMillis());
        refreshCalendar();
    }

    /**
     * The adapter's days must be rebuilt before notifyDataSetChanged so that the grid redraws with
     * the new month; refreshRunnable is queued afterwards.
     */
    public void refreshCalendar() {
        calendarAdapter.buildDays();
        calendarAdapter.notifyDataSetChanged();
        handler.post(refreshRunnable);
        updateMonthButton();
    }

    /**
     * Field initializers run before the onCreate body, so this runnable already exists when
     * onCreate posts it.
     */
    public Runnable refreshRunnable = new RefreshRunnable(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The simple class name and the current time are stored in AppState for the lock check
        // done on resume.
        AppState.getInstance().setPausedActivity(getClass().getSimpleName(), System.currentTimeMillis());
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs after the activity and its fragments have resumed, using the settings loaded in
        // onCreate.
        AppUtils.checkLock(this, settings, AppState.getInstance());
    }
    
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    public void onStop() {
        // The stop time is recorded before super.onStop runs.
        AppState.getInstance().setStopTime(Calendar.getInstance().getTimeInMillis());
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
    
    @Override
    public void disablePassword(String password) {
        if (!AppUtils.sha1Hex(password).equals(settings.getPassword())) {
            AppUtils.showDialog(21, settings.getQuestion(), getSupportFragmentManager());
        } else {
            settings.setPassword("");
            settings.setPasswordEnabled(false);
            AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
        }
    }

    @Override
    public void showNotice() {
        AppUtils.showDialog(10, "N/A", getSupportFragmentManager());
    };

    @Override
    public void verifyAnswer(String answer) {
        // The answer is hashed the same way; dialog 11 is shown on a mismatch and dialog 0 on a
        // match.
        if (!AppUtils.sha1Hex(answer).equals(settings.getAnswer())) {
            AppUtils.showDialog(11, "N/A", getSupportFragmentManager());
        } else {
            AppUtils.showDialog(0, "N/A", getSupportFragmentManager());
        }
    }

    @Override
    public void showRecoveryInfo() {
        // Dialog 20 is shown with the stored security question as its text.
        AppUtils.showDialog(20, settings.getQuestion(), getSupportFragmentManager());;
    };

    @Override
    public void onBackPressed() {
        // Only fragments tagged "password" and "question" are checked, and only a resumed one
        // counts; in every other case back behaves normally.
        PasswordDialogFragment passwordDialog = (PasswordDialogFragment) getSupportFragmentManager().findFragmentByTag("password");
        SecurityQuestionDialogFragment questionDialog = (SecurityQuestionDialogFragment) getSupportFragmentManager().findFragmentByTag("question");
        if ((passwordDialog != null && passwordDialog.isResumed()) || (questionDialog != null && questionDialog.isResumed())) { // double back press to exit while a security
            // dialog is showing
            if (exitPending) {
                // Finishes with result code 999 and an empty Intent, so the caller can tell this
                // exit apart from a normal back.
                setResult(999, new Intent());
                finish();
                return;
            }
            exitPending = true;
            AppUtils.showToast(this, getResources().getString(StringIds.double_back_exit));
            new Handler().postDelayed(new CalendarExitResetTask(this), 2000L);
        } else {
            super.onBackPressed();
        }
    };
}
