/*
 * Exercises the tracker screen's day and week pages and the single-day screen. Trackers and days
 * are built through the shared helpers, then both the rendered texts and the stored rows are
 * checked. A day from 8 to 12 shows as "4h 0m" in list rows and as "4 hours 0 minutes" in the day
 * summary, and the tests match on those texts. The class-level screen height qualifier gives the
 * lists a tall screen to lay out in.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.utilities.SharedPreferencesUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tracker screen (its days and weeks) and the tracked-day screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TrackerScreensTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    private TrackerActivity startTracker(Tracker tracker)
    {
        // The tracker screen finds its tracker through the "TrackerId" extra.
        return start(TrackerActivity.class, new Intent(context, TrackerActivity.class).putExtra("TrackerId", tracker.getTrackerId()));
    }

    private View page(TrackerActivity activity, int position)
    {
        // Fragments come back in the order the fragment manager holds them. The tests use position
        // 0 as the day list and 1 as the week page.
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    private TrackerTimeActivity startDay(TrackerTime day)
    {
        // The back target goes in shared preferences before start, not in the intent, so it must
        // be written before the activity is launched.
        SharedPreferencesUtilities.setInt(context, TrackerTimeActivity.SharedPrefsKey_BackType, TrackerTimeActivity.BACKTYPE_TRACKERACTIVITY);
        return start(TrackerTimeActivity.class, new Intent(context, TrackerTimeActivity.class)
            .putExtra("TrackerId", day.getTrackerId()).putExtra("TrackerTimeId", day.getTrackerTimeId()));
    }

    private String text(int id)
    {
        return context.getString(id);
    }

    @Test
    public void deletesADayAfterTheConfirm()
    {
        Tracker tracker = addTracker(context, "Office");
        TrackerTime kept = addDay(context, tracker.getTrackerId(), daysAgo(1), 8, 12);
        TrackerTime deleted = addDay(context, tracker.getTrackerId(), daysAgo(2), 8, 10);
        TrackerActivity activity = startTracker(tracker);
        View days = page(activity, 0);
        // The two days last 8 to 12 and 8 to 10, giving rows of 4h 0m and 2h 0m, and these texts
        // are how rows are picked out below.
        assertTrue(texts(days).contains("4h 0m"));

        // Long-presses the 2h 0m row and picks the delete action from its menu. The confirm dialog
        // must show before anything is removed.
        longPress(days, "2h 0m", text(R.string.delete_day));
        assertEquals(text(R.string.trackerdailyfragment_delete_day), shadowOf(dialog()).getMessage());
        ok();

        assertNull(new TrackerTimeManager(context).getTrackerTime(deleted.getTrackerTimeId(), false));
        assertNotNull(new TrackerTimeManager(context).getTrackerTime(kept.getTrackerTimeId(), false));
        // The list refreshes after the delete without the screen being restarted.
        assertFalse(texts(days).contains("2h 0m"));
    }

    @Test
    public void hintsWhenTheTrackerHasNoDay()
    {
        TrackerActivity activity = startTracker(addTracker(context, "Office"));

        // A tracker with no days and no linked networks shows exactly these two hints, in this
        // order, and no other text.
        assertEquals(java.util.Arrays.asList(text(R.string.trackerdailyfragment_no_time_tracked), text(R.string.trackerdailyfragment_no_associated_wifi_networks_to_tracker)), texts(page(activity, 0)));
    }

    @Test
    public void theBasicVersionListsSevenDaysWithTheUpgradeFooters() throws Exception
    {
        Tracker tracker = addTracker(context, "Office");
        // Days 0 through 7 make eight one-hour days (8 to 9). The basic version lists only seven
        // of them, so the count below is 7 and not 8.
        for (int day = 0; day <= 7; day++)
        {
            addDay(context, tracker.getTrackerId(), daysAgo(day), 8, 9);
        }
        TrackerActivity activity = startTracker(tracker);
        tap(activity.findViewById(R.id.tabs), text(R.string.week));

        List<String> days = texts(page(activity, 0));
        assertEquals(7, java.util.Collections.frequency(days, "1h 0m"));
        assertTrue(days.contains(text(R.string.this_version_showing_last_7_days)));
        // Page 1 is the week page, which in the basic version holds only the not-available note.
        assertTrue(texts(page(activity, 1)).contains(text(R.string.weekly_view_not_available_in_this_version)));

        tap(page(activity, 0), text(R.string.this_version_showing_last_7_days));
        // Tapping the seven-day footer opens the purchase screen.
        assertTrue(next(activity) instanceof PurchaseActivity);
    }

    @Test
    public void editingAnItemChangesTheTrackedTimeAndFirstLast()
    {
        Tracker tracker = addTracker(context, "Office");
        TrackerTimeActivity activity = startDay(addDay(context, tracker.getTrackerId(), daysAgo(1), 8, 12));
        View sections = activity.findViewById(R.id.sections);
        assertTrue(texts(sections).contains("4 hours 0 minutes"));

        tap(sections, "4h 0m");
        choose(text(R.string.edit));
        // Sets the item to 08:00–13:30, which is 5h 30m, so both the item row and the day total
        // change.
        enterTimes(8, 0, 13, 30);

        // The texts are passed as the failure message, so a failing run prints what the screen
        // showed.
        assertTrue(texts(sections).toString(), texts(sections).contains("5 hours 30 minutes"));
        assertTrue(texts(sections).contains("5h 30m"));
        TrackerTime day = new TrackerTimeManager(context).getLatestTrackerTime(tracker.getTrackerId(), false);
        // The last time is held as milliseconds of the day: 13:30 is 13.5 × 3,600,000 =
        // 48,600,000.
        assertEquals(13.5 * 60 * 60 * 1000, day.getLast().getMilliSeconds(), 0);
    }

    @Test
    public void addsAndDeletesAnAbsenceOfTheDay()
    {
        Tracker tracker = addTracker(context, "Office");
        TrackerTimeActivity activity = startDay(addDay(context, tracker.getTrackerId(), daysAgo(1), 8, 17));
        View sections = activity.findViewById(R.id.sections);

        shadowOf(activity).clickMenuItem(R.id.trackertimemenuaddabsence);
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText("");
        enterTimes(12, 0, 13, 0);
        assertEquals(text(R.string.name_required), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.trackertimemenuaddabsence);
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText("Lunch");
        enterTimes(12, 0, 13, 0);
        assertTrue(texts(sections).contains("Lunch"));
        // 8 to 17 is 9 hours, and the 12 to 13 lunch takes off one, leaving 8 hours.
        assertTrue(texts(sections).contains("8 hours 0 minutes"));

        tap(sections, "Lunch");
        choose(text(R.string.delete));
        assertFalse(texts(sections).contains("Lunch"));
        // Removing the absence gives the hour back, so the total returns to 9 hours.
        assertTrue(texts(sections).contains("9 hours 0 minutes"));
    }

    @Test
    public void aDayWithoutItemsHasNoFirstLastAndNoTime()
    {
        Tracker tracker = addTracker(context, "Office");
        TrackerTime day = addDay(context, tracker.getTrackerId(), daysAgo(1), 8, 12);
        TrackerTimeActivity activity = startDay(day);
        View sections = activity.findViewById(R.id.sections);

        tap(sections, "4h 0m");
        // Deletes the day's only item.
        choose(text(R.string.delete));

        // With no items left, the day shows the zero-minutes text, its stored first time is null
        // and it has no items.
        assertTrue(texts(sections).contains(text(R.string.zero_minutes)));
        TrackerTime stored = new TrackerTimeManager(context).getTrackerTime(day.getTrackerTimeId(), true);
        assertNull(stored.getFirst());
        assertEquals(0, stored.TrackerTimeItems.size());
    }
}
