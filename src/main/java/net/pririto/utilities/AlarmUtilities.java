/*
 * Schedules the app's two recurring jobs as one-shot alarms that deliver a broadcast to
 * PririToReceiver. getPendingIntent tells the two alarms apart only by their action. So scheduling
 * one again replaces its earlier alarm rather than adding a second.
 */
package net.pririto.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

import net.pririto.managers.SettingsManager;
import net.pririto.receivers.PririToReceiver;

public class AlarmUtilities
{
    public static final String ACTION_WIFI_SCAN = "net.pririto.action.WIFI_SCAN";
    public static final String ACTION_BACKUP = "net.pririto.action.BACKUP";

    /**
     * Sets the next WiFi scan WiFiScanFrequency minutes ahead and stores its time. A frequency of
     * 0 means never: no alarm, and a pending one is cancelled.
     */
    public static void ScheduleWifiScan(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, ACTION_WIFI_SCAN);
        int frequency = new SettingsManager(context).getWiFiScanFrequencyValue();
        long next = 0;
        if (frequency == 0)
        {
            // cancel finds the earlier alarm because getPendingIntent builds an equal intent for
            // the same action.
            alarmManager.cancel(pendingIntent);
        }
        else
        {
            // The 60L makes the product a long. For example, a frequency of 30 gives now +
            // 1,800,000 ms.
            next = System.currentTimeMillis() + frequency * 60L * 1000L;
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, pendingIntent);
        }
        // 0 is stored when no scan is scheduled.
        SharedPreferencesUtilities.setLong(context, SharedPreferencesUtilities.nextWiFiScanDateTimePref, next);
    }

    /**
     * Sets the next daily backup check at the start of tomorrow.
     */
    public static void ScheduleBackup(Context context)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtilities.stripTimeFromDate(new Date()));
        // This is midnight today plus one day. Called at 15:30 on the 31st, it sets 00:00 on the
        // 1st of the next month, because Calendar rolls over month and year ends.
        cal.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time, even if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getPendingIntent(context, ACTION_BACKUP));
    }

    private static PendingIntent getPendingIntent(Context context, String action)
    {
        Intent intent = new Intent(context, PririToReceiver.class);
        intent.setAction(action);
        // With request code 0, intents that differ only in extras would share one PendingIntent,
        // and FLAG_UPDATE_CURRENT keeps that existing one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
