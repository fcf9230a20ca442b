/*
 * Dispatches each broadcast by its action: the two alarm actions that AlarmUtilities sets, plus
 * the system's scan-results and boot broadcasts. Scan and backup work is handed to async tasks so
 * that onReceive returns quickly. After boot, both alarms are set again, because the alarm manager
 * drops alarms on reboot. Any other action is ignored.
 */
package net.pririto.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import net.pririto.PririToApp;
import net.pririto.asynctasks.BackupAsyncTask;
import net.pririto.asynctasks.WiFiScanAsyncTask;
import net.pririto.asynctasks.WiFiScanReceiverAsyncTask;
import net.pririto.utilities.AlarmUtilities;

/**
 * Runs the scheduled WiFi scan and backup, hands WiFi scan results on, and schedules both again
 * after the device boots.
 */
public class PririToReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The tasks hold the application context, which outlives this receiver call.
        Context appContext = context.getApplicationContext();
        String action = intent.getAction();

        if (AlarmUtilities.ACTION_WIFI_SCAN.equals(action))
        {
            new WiFiScanAsyncTask(appContext).execute();
        }
        else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
        {
            new WiFiScanReceiverAsyncTask(appContext).execute();
        }
        else if (AlarmUtilities.ACTION_BACKUP.equals(action))
        {
            // The cast works only when the application object is a PririToApp; otherwise it throws
            // ClassCastException.
            new BackupAsyncTask((PririToApp) appContext, appContext).execute();
        }
        else if (Intent.ACTION_BOOT_COMPLETED.equals(action))
        {
            // Each schedule call sets one alarm; when that alarm fires, the matching action
            // arrives here.
            AlarmUtilities.ScheduleWifiScan(appContext);
            AlarmUtilities.ScheduleBackup(appContext);
        }
    }
}
