package app.resources;

import java.util.Calendar;
import java.util.Locale;

import app.dialogs.AppUtils;

public class DayPagerAdapter extends b.k.d.v {

    public final int startPosition;
    public final Calendar startDate;
    public int dateStyle;
    public Locale locale;

    public DayPagerAdapter(b.k.d.p fm, int startPosition, Calendar startDate, int dateStyle, Locale locale) {

        super(fm, 1);

        this.startPosition = startPosition;
        this.startDate = (Calendar) startDate.clone();

        this.dateStyle = dateStyle;
        this.locale = locale;
    }

    @Override
    public int a() {
        return AppConfig.rangeDays;
    }

    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public CharSequence a(int position) {
        Calendar calendar = (Calendar) startDate.clone();
        calendar.add(Calendar.DAY_OF_MONTH, position - startPosition);
        return AppUtils.formatDateHeader(calendar, locale, dateStyle);
    }

}
