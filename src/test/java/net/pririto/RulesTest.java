/*
 * Checks these rules by seeding the app's database through the managers and reading back through
 * ReportManager, TrackerTimeManager, the list adapters and DateUtilities. Two tests change global
 * state: the default locale, put back after every test by restoreLocale, and the app's version
 * type, set to premium midway. The upgrade test writes a version 6 schema by hand into the app's
 * database file, so the handler upgrades it on the next manager access. Dates are built at fixed
 * times or relative to today, so totals can be stated in exact hours.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.pririto.adapters.DailyDetailsListAdapter;
import net.pririto.adapters.ListItemListAdapter;
import net.pririto.adapters.OverviewListAdapter;
import net.pririto.data.DataBaseHandler;
import net.pririto.entities.DailyTime;
import net.pririto.entities.ListItem;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;
import net.pririto.entities.TrackerTimeAbsence;
import net.pririto.entities.WeeklyTime;
import net.pririto.entities.YearWeek;
import net.pririto.enums.ListItemType;
import net.pririto.managers.ReportManager;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeAbsenceManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.utilities.DateUtilities;
import net.pririto.utilities.LimitUtilities;
import net.pririto.utilities.UpgradeUtilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the reports and lists rest on: weeks, days, the basic version's limit and the
 * daily and weekly totals.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    /**
     * The application is the app class itself, which is why the limit test can cast it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this captures the locale before that test
     * changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale()
    {
        Locale.setDefault(locale);
    }

    @Test
    public void aYearWeekHoldsItsDaysAcrossTheTurnOfTheYearInEachWeekNumbering()
    {
        // US weeks start on Sunday with week one holding January 1; German weeks start on Monday
        // with week one holding at least four days of the new year, so the turn of the year splits
        // weeks differently in each.
        for (Locale weekNumbering : new Locale[] { Locale.US, Locale.GERMANY })
        {
            Locale.setDefault(weekNumbering);
            for (int year = 2020; year <= 2027; year++)
            {
                // Covers December 25 to January 8 around each New Year.
                for (int day = -7; day <= 7; day++)
                {
                    Calendar cal = Calendar.getInstance();
                    // clear drops the current seconds and milliseconds; 13:00 keeps the instant
                    // well away from midnight, so a daylight saving shift cannot move it to
                    // another date.
                    cal.clear();
                    cal.set(year, Calendar.JANUARY, 1, 13, 0);
                    cal.add(Calendar.DAY_OF_MONTH, day);
                    Date date = cal.getTime();
                    // The week is rebuilt from its int form alone, so the check covers the round
                    // trip from date to year-week and back.
                    YearWeek week = new YearWeek(DateUtilities.getYearWeekInt(date));
                    String what = weekNumbering + " " + date;
                    assertFalse(what, date.before(week.getFirstDayOfWeek()));
                    // One day, 86,400,000 ms, is added to the last day as the exclusive bound, so
                    // any time on that last day counts as inside the week.
                    assertTrue(what, date.getTime() < week.getLastDayOfWeek().getTime() + 24L * 60 * 60 * 1000);
                }
            }
        }
    }

    @Test
    public void daysDiffCountsCalendarDays()
    {
        Calendar late = Calendar.getInstance();
        // Two minutes apart but on either side of midnight, so they are one calendar day apart,
        // not zero.
        late.set(2026, Calendar.MARCH, 28, 23, 59);
        Calendar early = Calendar.getInstance();
        early.set(2026, Calendar.MARCH, 29, 0, 1);
        assertEquals(1, DateUtilities.getDaysDiff(late.getTime(), early.getTime()));
        assertEquals(0, DateUtilities.getDaysDiff(early.getTime(), early.getTime()));
        // getDate takes months numbered from 1: 3 is March, matching Calendar.MARCH above, and the
        // time of day is stripped to midnight.
        assertEquals(DateUtilities.getDate(2026, 3, 29), DateUtilities.stripTimeFromDate(early.getTime()));
    }

    @Test
    public void theBasicVersionShowsTheLastSevenDaysAndPremiumAll()
    {
        PririToApp application = (PririToApp) context;
        Tracker tracker = addTracker(context, "Office");
        // Six days ago lies inside the basic version's limit and seven days ago outside it, so
        // each basic count below is 1.
        addDay(context, tracker.getTrackerId(), daysAgo(6), 8, 9);
        addDay(context, tracker.getTrackerId(), daysAgo(7), 8, 9);

        assertEquals(1, new ReportManager(context).getDailyTime(LimitUtilities.GetTrackerLimit(application)).size());
        // A tracker's own list of days keeps the same limit as the daily report.
        assertEquals(1, new TrackerTimeManager(context).getAllTrackerTimes(tracker.getTrackerId(), LimitUtilities.GetTrackerLimit(application), null, false).getTrackerTimeList().size());

        application.setVersionType(UpgradeUtilities.VERSIONTYPE_PREMIUM);
        // Premium has no limit date, and a null limit lets both days through.
        assertNull(LimitUtilities.GetTrackerLimit(application));
        assertEquals(2, new ReportManager(context).getDailyTime(LimitUtilities.GetTrackerLimit(application)).size());
    }

    @Test
    public void dailyAndWeeklyTotalsSumTheTrackedTimeOfTheDaysNewestFirst()
    {
        Tracker office = addTracker(context, "Office");
        Tracker home = addTracker(context, "Home");
        Date monday = DateUtilities.getDate(2026, 12, 7);
        Date tuesday = DateUtilities.getDate(2026, 12, 8);
        // 7 December 2026 is a Monday, so Monday and Tuesday share a week in either numbering and
        // 30 November falls in the week before.
        Date weekBefore = DateUtilities.getDate(2026, 11, 30);

        // 8 to 17 less a lunch absence of 12 to 13 and a half-hour offset: 7.5 hours
        TrackerTime officeMonday = addDay(context, office.getTrackerId(), monday, 8, 17);
        TrackerTimeAbsence lunch = new TrackerTimeAbsence("Lunch", new Time(12, 0), new Time(13, 0));
        // The absence hangs on the day's id, so the day must already be saved.
        lunch.setTrackerTimeId(officeMonday.getTrackerTimeId());
        new TrackerTimeAbsenceManager(context).addTrackerTimeAbsence(lunch);
        officeMonday.setOffset(new Time(0, 30));
        // The offset is only stored by this update; without it Office's Monday would count 8
        // hours.
        new TrackerTimeManager(context).updateTrackerTime(officeMonday);
        addDay(context, home.getTrackerId(), monday, 20, 22);
        addDay(context, home.getTrackerId(), tuesday, 9, 10);
        addDay(context, office.getTrackerId(), weekBefore, 8, 12);

        // A null limit reads every day; the cast picks the Date overload over the year-week one
        // used below.
        ArrayList<DailyTime> days = new ReportManager(context).getDailyTime((Date) null);
        // Days, not entries, make the rows: Tuesday's 1 hour comes first, then Monday's 7.5 + 2 =
        // 9.5 hours, then the week before's 4.
        assertEquals(3, days.size());
        assertEquals(tuesday, days.get(0).getDay());
        assertEquals(hours(1), days.get(0).getTime().getMilliSeconds());
        assertEquals(hours(9.5), days.get(1).getTime().getMilliSeconds());

        ArrayList<WeeklyTime> weeks = new ReportManager(context).getWeeklyTime((Date) null);
        assertEquals(2, weeks.size());
        assertEquals(DateUtilities.getYearWeekInt(monday), weeks.get(0).getYearWeek());
        // Monday's week holds 9.5 + 1 = 10.5 hours, newest week first, and the week before its 4.
        assertEquals(hours(10.5), weeks.get(0).getTime().getMilliSeconds());
        assertEquals(hours(4), weeks.get(1).getTime().getMilliSeconds());

        ArrayList<WeeklyTime> officeWeeks = new ReportManager(context).getWeeklyTime(office.getTrackerId(), null);
        // Per tracker only Office's 7.5 hours count; asking with Tuesday still finds Monday's
        // week.
        assertEquals(hours(7.5), officeWeeks.get(0).getTime().getMilliSeconds());
        assertEquals(hours(7.5), new ReportManager(context).getTrackedTimeOfWeek(office.getTrackerId(), tuesday).getMilliSeconds());

        // Limited to Monday's week, only Monday and Tuesday remain.
        ArrayList<DailyTime> weekDays = new ReportManager(context).getDailyTime(DateUtilities.getYearWeekInt(monday));
        assertEquals(2, weekDays.size());
    }

    @Test
    public void aDatabaseFromVersionSixGetsTheTrackerTypeOfEachDay()
    {
        // Removes the database an earlier access may have made, so the file below starts empty.
        context.deleteDatabase(DataBaseHandler.DATABASE_NAME);
        File file = context.getDatabasePath(DataBaseHandler.DATABASE_NAME);
        // openOrCreateDatabase needs the databases folder to exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table Settings ( Key text primary key, Value text not null )");
        old.execSQL("create table Tracker ( TrackerId integer primary key, Name text not null, TrackerTypeId integer, AbsenceThreshold long, Offset long not null, MininumWiFiSignalLevel integer )");
        old.execSQL("create table TrackerTime ( TrackerTimeId integer primary key, TrackerId integer not null, Day long not null, First long null, Last long null, Offset long not null )");
        old.execSQL("insert into Tracker values ( 1, 'Office', 1, 0, 0, null )");
        old.execSQL("insert into TrackerTime values ( 1, 1, 0, 0, 0, 0 )");
        // Version 6 marks the file as old, so the handler runs its upgrade when it next opens it.
        old.setVersion(6);
        old.close();

        // Any manager access opens the database through the handler, and the tracker must come
        // through the upgrade intact.
        assertEquals("Office", new TrackerManager(context).getAllTrackers(false).get(0).getName());

        SQLiteDatabase upgraded = SQLiteDatabase.openOrCreateDatabase(file, null);
        Cursor day = upgraded.rawQuery("select TrackerTypeId from TrackerTime", null);
        assertTrue(day.moveToFirst());
        // The day takes the type 1 of the Tracker row it belongs to.
        assertEquals(1, day.getInt(0));
        day.close();
        upgraded.close();
    }

    @Test
    public void aListRowShowsOnlyItsOwnItem()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        items.add(new ListItem(ListItemType.Date, "Day", "17.12.2026", null));
        // A date item shows its label and value and nothing else.
        assertEquals(java.util.Arrays.asList("Day", "17.12.2026"), texts(new ListItemListAdapter(activity, items).getView(0, null, null)));

        // A recycled row bound to a tracker without a day shows none of the row's earlier day
        Tracker office = addTracker(context, "Office");
        TrackerTime officeDay = addDay(context, office.getTrackerId(), daysAgo(1), 8, 12);
        // Only Office has time yesterday; Home is added without any day.
        ArrayList<Tracker> trackers = new TrackerManager(context).getTrackersWithTrackedTimeOnDay(daysAgo(1));
        trackers.add(addTracker(context, "Home"));
        DailyDetailsListAdapter details = new DailyDetailsListAdapter(context, activity, trackers);
        // Row 0 is built fresh and passed back as convertView for row 1, the way a list reuses
        // rows.
        View row = details.getView(1, details.getView(0, null, null), null);
        assertEquals(java.util.Arrays.asList("Home"), texts(row));
        // The tag must not keep Office's day id from the reused row.
        assertNotEquals(String.valueOf(officeDay.getTrackerTimeId()), row.getTag().toString());

        OverviewListAdapter overview = new OverviewListAdapter(context, activity, new TrackerManager(context).getAllTrackers(true));
        // The overview adapter is held to the same rule on a reused row.
        assertEquals(java.util.Arrays.asList("Home"), texts(overview.getView(1, overview.getView(0, null, null), null)));
    }

    private static long hours(double hours)
    {
        // Converts hours to milliseconds, for example 7.5 to 27,000,000; the cast truncates, which
        // is exact for the halves used here.
        return (long) (hours * 60 * 60 * 1000);
    }
}
