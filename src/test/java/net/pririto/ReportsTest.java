/*
 * Tests the Day and Week tabs of the main screen and the detail screens they open, on a
 * 1000dp-high screen so more list rows exist as views for the text helpers. Each test stores
 * tracked days, starts MainActivity on a tab by tapping its title and finds the tab's page by
 * fragment class. It then follows taps through next() and checks each back press with backTarget.
 * Premium is switched on through the application for weekly totals; the basic version shows the
 * limit and upgrade texts.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Date;

import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;
import net.pririto.fragments.DailyOverviewFragment;
import net.pririto.fragments.WeeklyOverviewFragment;
import net.pririto.utilities.DateUtilities;
import net.pririto.utilities.UpgradeUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Day and Week tabs, a day's details and a week's details, and the way back from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ReportsTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity startMainOnTab(int tab)
    {
        MainActivity activity = start(MainActivity.class, new Intent(context, MainActivity.class));
        tap(activity.findViewById(R.id.tabs), context.getString(tab));
        return activity;
    }

    private static View page(MainActivity activity, Class<? extends Fragment> type)
    {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            if (type.isInstance(fragment))
            {
                return fragment.getView();
            }
        }
        throw new AssertionError("No page " + type);
    }

    private static String backTarget(Activity activity)
    {
        // A back press is expected to finish the screen and start its parent explicitly; if no
        // screen is started, getNextStartedActivity yields null and the call fails at
        // getComponent.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theDayTabTotalsTheTrackersOfADayAndOpensItsDetails() throws Exception
    {
        Tracker office = addTracker(context, "Office");
        Tracker home = addTracker(context, "Home");
        // Office works 8 to 12 (4 h) and Home 20 to 21 (1 h) on the same day, so the Day tab shows
        // 5h 0m and the details list each tracker's own hours.
        TrackerTime officeDay = addDay(context, office.getTrackerId(), daysAgo(1), 8, 12);
        addDay(context, home.getTrackerId(), daysAgo(1), 20, 21);

        MainActivity activity = startMainOnTab(R.string.day);
        View days = page(activity, DailyOverviewFragment.class);
        String day = DateUtilities.getDayAsLocalFormatedString(daysAgo(1), context);
        assertTrue(texts(days).contains(day));
        assertTrue(texts(days).contains("5h 0m"));

        tap(days, day);
        DailyDetailsActivity details = (DailyDetailsActivity) next(activity);
        assertEquals(day, details.getSupportActionBar().getTitle());
        View trackers = details.findViewById(R.id.fragment_container);
        assertTrue(texts(trackers).containsAll(java.util.Arrays.asList("Office", "4h 0m", "Home", "1h 0m")));

        tap(trackers, "Office");
        TrackerTimeActivity trackedDay = (TrackerTimeActivity) next(details);
        // The tracked day is opened by the TrackerTimeId that addDay returned for Office.
        assertEquals(officeDay.getTrackerTimeId(), trackedDay.getIntent().getIntExtra("TrackerTimeId", -1));
        // Back from the tracked day leads to the day details, and back from those to the main
        // screen.
        assertEquals(DailyDetailsActivity.class.getName(), backTarget(trackedDay));
        assertEquals(MainActivity.class.getName(), backTarget(details));
    }

    @Test
    public void theWeekTabOfPremiumTotalsAWeekAndOpensItsDaysAndTheirDetails() throws Exception
    {
        ((PririToApp) context).setVersionType(UpgradeUtilities.VERSIONTYPE_PREMIUM);
        Tracker office = addTracker(context, "Office");
        Date monday = DateUtilities.getDate(2026, 12, 7);
        // The two days of one week hold 4 h and 2 h, so the week row shows 6h 0m.
        addDay(context, office.getTrackerId(), monday, 8, 12);
        addDay(context, office.getTrackerId(), DateUtilities.getDate(2026, 12, 8), 8, 10);
        int yearWeek = DateUtilities.getYearWeekInt(monday);
        // The year-week int is read as year * 100 + week, so % 100 gives the week and / 100 the
        // year, e.g. 123405 gives week 5 of year 1234.
        String week = context.getString(R.string.week_of_year, yearWeek % 100, yearWeek / 100);

        MainActivity activity = startMainOnTab(R.string.week);
        View weeks = page(activity, WeeklyOverviewFragment.class);
        assertTrue(texts(weeks).contains(week));
        assertTrue(texts(weeks).contains("6h 0m"));

        tap(weeks, week);
        WeeklyDetailsActivity weekDetails = (WeeklyDetailsActivity) next(activity);
        assertEquals(week, weekDetails.getSupportActionBar().getTitle());
        View weekDays = weekDetails.findViewById(R.id.fragment_container);
        assertTrue(texts(weekDays).containsAll(java.util.Arrays.asList("4h 0m", "2h 0m")));

        // The day is found by the same localized label the Day tab uses.
        tap(weekDays, DateUtilities.getDayAsLocalFormatedString(monday, context));
        DailyDetailsActivity dayDetails = (DailyDetailsActivity) next(weekDetails);
        assertTrue(texts(dayDetails.findViewById(R.id.fragment_container)).contains("4h 0m"));
        assertEquals(WeeklyDetailsActivity.class.getName(), backTarget(dayDetails));
        assertEquals(MainActivity.class.getName(), backTarget(weekDetails));
    }

    @Test
    public void theBasicVersionOffersTheUpgradeOnTheDayAndWeekTabs() throws Exception
    {
        Tracker office = addTracker(context, "Office");
        // Eight days of one hour each, today through seven days back, one more than the basic
        // version shows.
        for (int day = 0; day <= 7; day++)
        {
            addDay(context, office.getTrackerId(), daysAgo(day), 8, 9);
        }

        MainActivity activity = startMainOnTab(R.string.week);
        assertTrue(texts(page(activity, DailyOverviewFragment.class)).contains(context.getString(R.string.this_version_showing_last_7_days)));
        View weeks = page(activity, WeeklyOverviewFragment.class);
        assertEquals(java.util.Arrays.asList(context.getString(R.string.weekly_view_not_available_in_this_version), context.getString(R.string.click_to_upgrade)), texts(weeks));

        // Tapping the upgrade text opens the purchase screen.
        tap(weeks, context.getString(R.string.click_to_upgrade));
        assertTrue(next(activity) instanceof PurchaseActivity);
    }

    @Test
    public void theTrackedDayGoesBackToTheTrackerWhenOpenedFromIt()
    {
        Tracker office = addTracker(context, "Office");
        TrackerTime day = addDay(context, office.getTrackerId(), daysAgo(1), 8, 12);
        // Started directly with a TrackerId extra.
        TrackerActivity tracker = start(TrackerActivity.class, new Intent(context, TrackerActivity.class).putExtra("TrackerId", office.getTrackerId()));

        // The tracker's first page lists the day by its 4h 0m total (8 to 12); the intent the tap
        // starts is then launched by hand to reach the tracked-day screen.
        tap(tracker.getSupportFragmentManager().getFragments().get(0).getView(), "4h 0m");
        Intent opened = shadowOf(tracker).getNextStartedActivity();
        TrackerTimeActivity trackedDay = start(TrackerTimeActivity.class, opened);
        assertEquals(day.getTrackerTimeId(), opened.getIntExtra("TrackerTimeId", -1));

        // Opened from a tracker, the tracked day's back press starts TrackerActivity with the same
        // TrackerId, not the day details reached from the Day tab.
        trackedDay.onBackPressed();
        Intent back = shadowOf(trackedDay).getNextStartedActivity();
        assertEquals(TrackerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(office.getTrackerId(), back.getIntExtra("TrackerId", -1));
    }
}
