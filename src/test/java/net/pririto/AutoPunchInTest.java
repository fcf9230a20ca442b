/*
 * Tests the scheduled WiFi scan in Robolectric. Alarms are looked up in the shadow AlarmManager by
 * their intent action and fired by hand, and scan results are fed to the shadow WifiManager. The
 * effects are read back as notifications, stored tracker times and preference values, after idling
 * the main looper.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerWiFi;
import net.pririto.managers.SettingsManager;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.managers.TrackerWiFiManager;
import net.pririto.utilities.AlarmUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;

/**
 * The scheduled WiFi scan, its notifications, and the punch-in from the scan results.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPunchInTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void runTasksAtOnce()
    {
        // Each AsyncTask runs on the calling thread, so one idle() after a broadcast or alarm
        // completes the scan handling before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ScheduledAlarm alarm(String action)
    {
        // Matches the action of the intent saved in each alarm's PendingIntent and returns the
        // first match, or null when none is scheduled, which the tests use to check cancellation.
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
        {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
            {
                return alarm;
            }
        }
        return null;
    }

    private Tracker trackerOn(String ssid, int minimumLevel)
    {
        // The name joins SSID and level, so trackers on the same network get different names, e.g.
        // with level 2 they are HomeNet2 and HomeNet3.
        Tracker tracker = addTracker(context, ssid + minimumLevel);
        tracker.setMininumWiFiSignalLevel(minimumLevel);
        // The minimum level is written back with updateTracker; the network link is a separate
        // TrackerWiFi stored with the tracker's id.
        new TrackerManager(context).updateTracker(tracker);
        TrackerWiFi trackerWiFi = new TrackerWiFi();
        trackerWiFi.setTrackerId(tracker.getTrackerId());
        trackerWiFi.setSSId(ssid);
        new TrackerWiFiManager(context).addWiFiToTracker(trackerWiFi);
        return tracker;
    }

    private boolean punchedInToday(Tracker tracker)
    {
        // A tracker counts as punched in when a tracker time exists for the current date.
        return new TrackerTimeManager(context).getTrackerTime(tracker.getTrackerId(), new Date(), false) != null;
    }

    private List<Notification> scanOnSchedule()
    {
        // Fires the scan alarm, then idles so the scan and any notification finish; the list
        // returned holds the shadow NotificationManager's notifications.
        shadowOf(alarmManager).fireAlarm(alarm(AlarmUtilities.ACTION_WIFI_SCAN));
        idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // Android reads the moved setting from Global through Settings.System too; Robolectric keeps the
    // two apart, so both get the value
    private void setAirplaneMode(int on)
    {
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
    }

    private String text(Notification notification)
    {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void theStartSchedulesTheScanAndAFrequencyChangeMovesItOrCancelsIt()
    {
        assertNotNull(alarm(AlarmUtilities.ACTION_BACKUP));
        // At start the first scan is due about one minute ahead; the 5000 ms delta absorbs the
        // time between scheduling and this check.
        assertEquals(60 * 1000, alarm(AlarmUtilities.ACTION_WIFI_SCAN).triggerAtTime - System.currentTimeMillis(), 5000);

        new SettingsManager(context).setWiFiScanFrequencyValue(15);
        ScheduledAlarm scan = alarm(AlarmUtilities.ACTION_WIFI_SCAN);
        assertEquals(15 * 60 * 1000, scan.triggerAtTime - System.currentTimeMillis(), 5000);
        // The stored next-scan time equals the alarm's trigger time, e.g. a frequency of 15 writes
        // now plus 900000 ms.
        assertEquals(scan.triggerAtTime, SharedPreferencesUtilities.getLong(context, SharedPreferencesUtilities.nextWiFiScanDateTimePref, 0));

        // A frequency of 0 removes the scan alarm.
        new SettingsManager(context).setWiFiScanFrequencyValue(0);
        assertNull(alarm(AlarmUtilities.ACTION_WIFI_SCAN));
    }

    @Test
    public void scanResultsPunchInTheTrackersWithALinkedNetworkInRangeAtTheirMinimumLevel()
    {
        // calculateSignalLevel maps -65 dBm onto 4 levels (0 to 3); the second tracker asks one
        // level more than the network reaches, and Office is not in the results, so only the first
        // qualifies.
        int level = WifiManager.calculateSignalLevel(-65, 4);
        Tracker inRange = trackerOn("HomeNet", level);
        Tracker tooWeak = trackerOn("HomeNet", level + 1);
        Tracker notInRange = trackerOn("Office", 0);
        // Android returns scan results only to apps holding location permission, so it is granted
        // first.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>(Arrays.asList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "", -65, 2412))));

        // The scan-results broadcast drives the punch-in directly, without a scheduled alarm.
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();

        assertTrue(punchedInToday(inRange));
        assertFalse(punchedInToday(tooWeak));
        assertFalse(punchedInToday(notInRange));
        // Handling the results also stores the time of the last scan.
        assertTrue(SharedPreferencesUtilities.getLong(context, SharedPreferencesUtilities.lastWiFiScanDateTimePref, 0) > 0);
    }

    @Test
    public void theScheduledScanNotifiesWhyItCantRunAndScansOtherwise()
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both network and GPS providers off the scan ends with the location notification;
        // turning only the network provider back on passes that check.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(context.getString(R.string.notification_location_service_disabled), text(scanOnSchedule().get(0)));

        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        setAirplaneMode(1);
        assertEquals(context.getString(R.string.notification_airplane_mode_enabled), text(scanOnSchedule().get(0)));

        // With location on and airplane mode off no notification is posted, and the scan alarm is
        // still scheduled for the next run.
        setAirplaneMode(0);
        assertTrue(scanOnSchedule().isEmpty());
        assertNotNull(alarm(AlarmUtilities.ACTION_WIFI_SCAN));
    }
}
