package net.pririto.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

import net.pririto.R;

public class DateUtilities
{
    private static final long MILLISECONDS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Midnight of the given day in local time; month runs from 1 (January) to 12.
     */
    public static Date getDate(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    /**
     * Midnight of the same day in local time. A null date stays null.
     */
    public static Date stripTimeFromDate(Date date)
    {
        if (date == null)
        {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Whole calendar days from the first date to the second: yesterday to today gives 1, whatever
     * the times of day. Rounding absorbs a daylight saving hour.
     */
    public static int getDaysDiff(Date from, Date to)
    {
        long diff = stripTimeFromDate(to).getTime() - stripTimeFromDate(from).getTime();
        return (int) Math.round((double) diff / MILLISECONDS_PER_DAY);
    }

    /**
     * The week of the date as year * 100 + week (yyyyww), in the week numbering of the default
     * locale that YearWeek reads back. Days late in December can belong to week 1 of the next year,
     * so the year is the week's year.
     */
    public static int getYearWeekInt(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getWeekYear() * 100 + cal.get(Calendar.WEEK_OF_YEAR);
    }

    public static String getDayAsLocalFormatedString(Date day, Context context)
    {
        return DateFormat.getDateFormat(context.getApplicationContext()).format(day);
    }

    /**
     * The week of a yearweek (yyyyww) as its title, week number first.
     */
    public static String getYearWeekAsLocalFormatedString(int yearWeek, Context context)
    {
        return context.getString(R.string.week_of_year, yearWeek % 100, yearWeek / 100);
    }
}
