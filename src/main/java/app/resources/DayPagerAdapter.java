/*
 * Pages through days with one EntryListFragment per page, over AppConfig.rangeDays pages. The page
 * at startPosition stands for startDate, and every other page lies as many days from it as it lies
 * pages from startPosition. getPageTitle uses that offset to build each title.
 */
package app.resources;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Calendar;
import java.util.Locale;

import app.dialogs.AppUtils;

public class DayPagerAdapter extends FragmentStatePagerAdapter {

    public final int startPosition;
    public final Calendar startDate;
    public int dateStyle;
    public Locale locale;

    public DayPagerAdapter(FragmentManager fm, int startPosition, Calendar startDate, int dateStyle, Locale locale) {

        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.startPosition = startPosition;
        // Cloned so that later changes to the caller's Calendar cannot shift the page titles.
        this.startDate = (Calendar) startDate.clone();

        this.dateStyle = dateStyle;
        this.locale = locale;
    }

    @Override
    public Fragment getItem(int position) {
        // One page per day: the page number tells EntryListFragment which day to show
        Fragment fragment = new EntryListFragment();
        Bundle args = new Bundle();
        args.putInt("current_page", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return AppConfig.rangeDays;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page fragment be rebuilt on notifyDataSetChanged instead of
        // kept.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar calendar = (Calendar) startDate.clone();
        // For example, with startPosition 100, page 103 is titled three days after startDate and
        // page 98 two days before it.
        calendar.add(Calendar.DAY_OF_MONTH, position - startPosition);
        return AppUtils.formatDateHeader(calendar, locale, dateStyle);
    }

}
