/*
 * Drives the main screen under Robolectric: each test seeds trackers and days through the
 * managers, starts the activity through buildMain, acts on its menu or overview rows with the
 * helpers imported from Screens, and then checks the stored data, the rows' texts, toasts and the
 * activity started next. Every start grants the location and notification permissions first. Tests
 * reach the overview as the first fragment of the support fragment manager, so they rely on it
 * being that fragment.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;

import net.pririto.entities.LongTime;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerAbsence;
import net.pririto.entities.TrackerTime;
import net.pririto.managers.SettingsManager;
import net.pririto.managers.TrackerAbsenceManager;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Managers built on this application share storage with the activity, which is how seeded
     * trackers reach the screen and how tests read back what it saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // With the permissions granted, as after the first start, the screen opens nothing by itself
    private ActivityController<MainActivity> buildMain()
    {
        // Granted before setup so that any check made while the activity starts already sees both
        // permissions.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // setup takes the activity through create, start and resume, so the returned controller
        // holds a running screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        idle();
        return main;
    }

    private MainActivity startMain()
    {
        // Drops the controller for tests that need no later lifecycle step; the deletion test
        // keeps it to pause and resume.
        return buildMain().get();
    }

    @Test
    public void startsWithThreeTabsAndTheHintsWhenThereIsNoTracker()
    {
        MainActivity activity = startMain();

        // The list must match in order, so this also fixes the tab order.
        assertEquals(java.util.Arrays.asList("Overview", "Day", "Week"), texts(activity.findViewById(R.id.tabs)));
        View overview = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // With no tracker the overview shows exactly the three hints and no other text.
        assertEquals(java.util.Arrays.asList(context.getString(R.string.overviewfragment_hint1), context.getString(R.string.overviewfragment_hint2), context.getString(R.string.overviewfragment_hint3)), texts(overview));
    }

    @Test
    public void createsATrackerAndOpensItsSettings() throws Exception
    {
        MainActivity activity = startMain();

        shadowOf(activity).clickMenuItem(R.id.mainmenuaddtracker);
        enter("Office");

        Tracker tracker = new TrackerManager(context).getTracker("Office");
        assertNotNull(tracker);
        // A new tracker starts with a 15 minute absence threshold, 900,000 ms, and the default
        // absence exception turned on.
        assertEquals(15 * 60 * 1000, tracker.getAbsenceThreshold().getMilliSeconds());
        assertTrue(tracker.getDefaultAbsenceException());
        // Creating goes straight on to the settings of the new tracker, passed as the TrackerId
        // extra; the -1 fallback makes a missing extra fail.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackerSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(tracker.getTrackerId(), settings.getIntExtra("TrackerId", -1));
    }

    @Test
    public void refusesATrackerWithoutName()
    {
        MainActivity activity = startMain();

        shadowOf(activity).clickMenuItem(R.id.mainmenuaddtracker);
        // A name of only spaces counts as no name.
        enter("  ");

        assertEquals(context.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
        // Refusal stores nothing and opens no settings screen.
        assertEquals(0, new TrackerManager(context).getAllTrackers(false).size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void overviewListsTheNewestDayFirstAndATapOpensTheTracker() throws Exception
    {
        Tracker old = addTracker(context, "Old");
        addDay(context, old.getTrackerId(), daysAgo(2), 8, 12);
        Tracker recent = addTracker(context, "Recent");
        addDay(context, recent.getTrackerId(), daysAgo(1), 9, 17);
        recent.setWeeklyGoal(new LongTime(context, 10 * 60 * 60 * 1000L));
        new TrackerManager(context).updateTracker(recent);

        MainActivity activity = startMain();
        View overview = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ArrayList<String> names = new ArrayList<String>(texts(overview));
        // Recent's day is newer, so it comes first even though Old was added first and sorts first
        // by name.
        assertTrue(names.indexOf("Recent") < names.indexOf("Old"));
        // Recent's 9 to 17 shows as 8h 0m.
        assertTrue(texts(overview).contains("8h 0m"));
        // The remaining weekly goal, 10 hours less the week's 8, shows with the latest day
        assertTrue(texts(overview).get(1).contains(context.getString(R.string.short_week) + ":-"));

        // Tapping a row opens TrackerActivity for that tracker, titled with its name.
        tap(overview, "Old");
        TrackerActivity trackerActivity = (TrackerActivity) next(activity);
        assertEquals(old.getTrackerId(), trackerActivity.trackerId);
        assertEquals("Old", trackerActivity.getSupportActionBar().getTitle());
    }

    @Test
    public void punchesInByHandCopyingTheTrackersAbsencesAndVibratesOnTheFirstPunchInOfTheDay()
    {
        Tracker tracker = addTracker(context, "Office");
        TrackerAbsence lunch = new TrackerAbsence(context);
        lunch.setTrackerId(tracker.getTrackerId());
        lunch.setName("Lunch");
        lunch.setFrom(new Time(12, 0));
        lunch.setTo(new Time(12, 30));
        // The tracker's own absence is what gets copied onto the day created by punching in.
        new TrackerAbsenceManager(context).addTrackerAbsence(lunch);
        // Turns on the signal for the first punch-in of a day, checked below through the vibrator.
        new SettingsManager(context).setSoundOnFirstPunchInValue(true);
        MainActivity activity = startMain();
        View overview = activity.getSupportFragmentManager().getFragments().get(0).getView();

        longPress(overview, "Office", context.getString(R.string.punch_in));

        // One time item on today's entry means the long press recorded exactly one punch.
        TrackerTime today = new TrackerTimeManager(context).getTrackerTime(tracker.getTrackerId(), new Date(), true);
        assertEquals(1, today.TrackerTimeItems.size());
        assertEquals("Lunch", today.TrackerTimeAbsences.get(0).getName());
        // Right after punching in the shadow vibrator still reports vibrating.
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The full text list serves as the failure message; the row's second text must now start
        // with today's label.
        assertTrue(texts(overview).toString(), texts(overview).get(1).startsWith(context.getString(R.string.today)));
    }

    @Test
    public void aHintShownOnceTheLastTrackerIsDeletedOffersNoMenu()
    {
        Tracker tracker = addTracker(context, "Office");
        ActivityController<MainActivity> main = buildMain();
        // Deleted behind the running activity, so only the pause and resume below make the
        // overview reload with no tracker left.
        new TrackerManager(context).deleteTracker(tracker);
        main.pause().resume();
        idle();
        View overview = main.get().getSupportFragmentManager().getFragments().get(0).getView();

        // The hint row gets a long press like a tracker row, but with no tracker behind it no
        // dialog may open.
        row(overview, context.getString(R.string.overviewfragment_hint1)).performLongClick();
        idle();
        assertNull(dialog());
    }
}
