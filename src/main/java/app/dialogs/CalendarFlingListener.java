/*
 * Turns a horizontal fling into a one-month step of a Calendar: a right-to-left swipe moves
 * forward and a left-to-right swipe moves back. MonthChangeListener is told after each change. The
 * Calendar passed to the constructor is changed in place, so anyone holding that instance sees the
 * new month.
 */
package app.dialogs;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.settings.callbacks.MonthChangeListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

public class CalendarFlingListener extends GestureDetector.SimpleOnGestureListener
{
    public MonthChangeListener listener;

    public Calendar calendar;

    /**
     * The fragment must implement MonthChangeListener, otherwise the constructor throws.
     */
    public CalendarFlingListener(Fragment fragment, Calendar calendar)
    {
        this.calendar = calendar;

        try
        {
            this.listener = (MonthChangeListener)fragment;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(fragment.toString() + " must implement MonthChangeListener");
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Android may pass a null event, in which case the fling is not consumed.
        if ((null != e1) && (null != e2))
        {
            try
            {
                final float SWIPE_CRITERIA = 200.0f;
                final float SWIPE_DISTANCE = 80.0f;

                float yDiff = Math.abs(e1.getY() - e2.getY());

                // SWIPE_CRITERIA serves both as the largest allowed vertical drift, 200 px, and as
                // the least horizontal speed, 200 px per second; SWIPE_DISTANCE is the least
                // horizontal travel.
                if (yDiff > SWIPE_CRITERIA)
                {
                    return false;
                }

                // xDiff is start minus end, so a finger moving left gives a positive value: moving
                // from x 500 to x 350 gives 150, which is over 80, so the calendar steps forward.
                float xDiff = e1.getX() - e2.getX();

                if ((xDiff > SWIPE_DISTANCE) && (Math.abs(velocityX) > SWIPE_CRITERIA))
                {
                    // Leaving the last month jumps to day 1 of the first month of the next year,
                    // so December 15 becomes January 1; the time of day is left unchanged.
                    if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH))
                    {
                        this.calendar.set(
                            this.calendar.get(Calendar.YEAR) + 1,
                            this.calendar.getActualMinimum(Calendar.MONTH),
                            1);
                    }
                    else
                    {
                        // For other months the day of the month is kept where the next month has it;
                        // January 31 becomes the last day of February.
                        calendar.add(Calendar.MONTH, 1);
                    }

                    listener.onMonthChanged();
                    return true;
                }
                else if ((-xDiff > SWIPE_DISTANCE) && (Math.abs(velocityX) > SWIPE_CRITERIA))
                {
                    // Going back from the first month lands on day 1 of the last month of the
                    // previous year; in other months the day is clamped, so March 31 becomes the
                    // last day of February.
                    if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH))
                    {
                        this.calendar.set(
                            this.calendar.get(Calendar.YEAR) - 1,
                            this.calendar.getActualMaximum(Calendar.MONTH),
                            1);
                    }
                    else
                    {
                        this.calendar.add(Calendar.MONTH, -1);
                    }

                    listener.onMonthChanged();
                    return true;
                }
            }
            catch (Exception ex)
            {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // Reached for short, slow or mostly vertical flings, for null events, and after an
        // exception was recorded.
        return false;
    }
}
