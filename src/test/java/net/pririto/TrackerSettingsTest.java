/*
 * Drives the settings screen of one tracker and checks each edit both in storage, through the
 * managers, and on screen. JUnit builds a new instance for each test method, so the field
 * initializer adds a fresh "Office" tracker before every test. Values are read back through
 * stored(), which loads the tracker again rather than reusing the object the test holds. The
 * class-level screen height qualifier gives the settings list a tall screen to lay out in.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerAbsence;
import net.pririto.entities.TrackerTime;
import net.pririto.enums.TrackerType;
import net.pririto.managers.TrackerAbsenceManager;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeItemManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.managers.TrackerWiFiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tracker settings screen: settings and goals, WiFi networks, absences and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TrackerSettingsTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created in the initializer, so it runs once for each test method's own instance.
     */
    private Tracker tracker = addTracker(context, "Office");

    private TrackerSettingsActivity startSettings()
    {
        // The settings screen finds its tracker through the "TrackerId" extra.
        return start(TrackerSettingsActivity.class, new Intent(context, TrackerSettingsActivity.class).putExtra("TrackerId", tracker.getTrackerId()));
    }

    private Tracker stored()
    {
        // Loads the tracker again so asserts see what was saved. After the tracker is deleted it
        // returns null, which the delete test relies on.
        return new TrackerManager(context).getTracker(tracker.getTrackerId());
    }

    @Test
    public void changesSettingsAndGoalsAndShowsThem()
    {
        TrackerSettingsActivity activity = startSettings();
        View sections = activity.findViewById(R.id.sections);

        tap(sections, context.getString(R.string.absence_threshold));
        // Sets the threshold to 30 minutes.
        enter("30");
        tap(sections, context.getString(R.string.tracker_type));
        choose(context.getString(R.string.tracker_type_advanced));
        tap(sections, context.getString(R.string.minimum_wifi_signal_level));
        choose(context.getString(R.string.wifi_strength_good));
        // One tap on the switch, and the assert below expects it to be off afterwards.
        tap(sections, context.getString(R.string.default_absence_exception));
        tap(sections, context.getString(R.string.weekly_goal));
        enter("40");
        tap(sections, context.getString(R.string.name));
        enter("Studio");

        Tracker changed = stored();
        // 30 minutes is 30 × 60,000 = 1,800,000 ms.
        assertEquals(30 * 60 * 1000, changed.getAbsenceThreshold().getMilliSeconds());
        assertEquals(TrackerType.Advanced, changed.getTrackerType());
        // Choosing the "Good" strength stores level 2.
        assertEquals(2, changed.getMininumWiFiSignalLevel());
        assertFalse(changed.getDefaultAbsenceException());
        // 40 hours is 40 × 3,600,000 = 144,000,000 ms.
        assertEquals(40L * 60 * 60 * 1000, changed.getWeeklyGoal().getMilliSeconds());
        assertEquals("Studio", changed.getName());
        // The summary lines show the stored values as formatted text. A 40-hour goal reads "40
        // hours 0 minutes".
        assertTrue(texts(sections).containsAll(java.util.Arrays.asList("30 minutes", "Advanced", "Good", "40 hours 0 minutes", "Studio")));
        // Renaming also changes the action bar title, not just the stored name.
        assertEquals("Studio", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void refusesAnEmptyNameForTheTrackerAndForAnAbsence()
    {
        TrackerSettingsActivity activity = startSettings();

        tap(activity.findViewById(R.id.sections), context.getString(R.string.name));
        enter("");
        assertEquals(context.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
        // The refused rename leaves the stored name as it was.
        assertEquals("Office", stored().getName());

        // Clears the earlier toast, so the next assert can only pass on a new one.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.trackersettingsmenuaddabsence);
        // The absence dialog is confirmed with its name field left untouched, and the
        // name-required toast below shows the name counts as empty.
        enterTimes(12, 0, 12, 30);
        assertEquals(context.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new TrackerAbsenceManager(context).getTrackerAbsence(tracker.getTrackerId()).size());
    }

    @Test
    public void linksAndUnlinksAConfiguredNetwork()
    {
        WifiConfiguration network = new WifiConfiguration();
        // The SSID is given in quotes, as Android's WifiConfiguration format has it. The screen
        // row and the stored link both use the bare name.
        network.SSID = "\"HomeNet\"";
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).addNetwork(network);
        TrackerSettingsActivity activity = startSettings();
        View sections = activity.findViewById(R.id.sections);

        // The first tap links the network. It then leaves the available list, since it is now
        // linked.
        tap(sections, "HomeNet");
        assertEquals("HomeNet", new TrackerWiFiManager(context).getAllTrackerWiFis(tracker.getTrackerId()).get(0).getSSId());
        assertTrue(new TrackerWiFiManager(context).getAvailableWiFis(tracker.getTrackerId()).isEmpty());

        // A second tap on the same row unlinks it. The row stays on screen, so the network can be
        // linked again.
        tap(sections, "HomeNet");
        assertTrue(new TrackerWiFiManager(context).getAllTrackerWiFis(tracker.getTrackerId()).isEmpty());
        assertTrue(texts(sections).contains("HomeNet"));
    }

    @Test
    public void addsEditsAndDeletesAnAbsence()
    {
        TrackerSettingsActivity activity = startSettings();
        View sections = activity.findViewById(R.id.sections);

        shadowOf(activity).clickMenuItem(R.id.trackersettingsmenuaddabsence);
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText("Lunch");
        // Sets the absence to 12:00–12:30.
        enterTimes(12, 0, 12, 30);
        TrackerAbsence absence = new TrackerAbsenceManager(context).getTrackerAbsence(tracker.getTrackerId()).get(0);
        assertEquals("Lunch", absence.getName());

        tap(sections, "Lunch");
        choose(context.getString(R.string.edit));
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText("Break");
        enterTimes(15, 0, 15, 15);
        // Loads the absence again by id to see the saved edit rather than the earlier object.
        absence = new TrackerAbsenceManager(context).getTrackerAbsenceById(absence.getTrackerAbsenceId());
        assertEquals("Break", absence.getName());
        // 15:15 is 15.25 × 3,600,000 = 54,900,000 ms of the day.
        assertEquals(15.25 * 60 * 60 * 1000, absence.getTo().getMilliSeconds(), 0);
        assertTrue(texts(sections).contains("Break"));

        tap(sections, "Break");
        choose(context.getString(R.string.delete));
        assertTrue(new TrackerAbsenceManager(context).getTrackerAbsence(tracker.getTrackerId()).isEmpty());
        assertFalse(texts(sections).contains("Break"));
    }

    @Test
    public void deletesTheTrackerAndItsDaysAfterTheConfirm()
    {
        TrackerTime day = addDay(context, tracker.getTrackerId(), daysAgo(1), 8, 12);
        TrackerSettingsActivity activity = startSettings();

        // The delete action asks first, and ok confirms it.
        shadowOf(activity).clickMenuItem(R.id.trackersettingsmenudelete);
        ok();

        // Deleting the tracker also removes its days and their items, then opens the main screen.
        assertNull(stored());
        assertNull(new TrackerTimeManager(context).getTrackerTime(day.getTrackerTimeId(), false));
        assertTrue(new TrackerTimeItemManager(context).getAllTrackerTimeItems(day.getTrackerTimeId()).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
