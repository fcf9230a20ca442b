package net.pririto.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerWiFi;
import net.pririto.entities.WiFi;
import net.pririto.managers.SettingsManager;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.managers.TrackerWiFiManager;
import net.pririto.utilities.AlarmUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;
import net.pririto.utilities.WiFiHandler;

public class WiFiScanReceiverAsyncTask extends AsyncTask<Context, Integer, String> {
    private static final String TAG = WiFiScanReceiverAsyncTask.class.getSimpleName();
    private Context context;

    public WiFiScanReceiverAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Context... params) {
        Log.i(TAG, "doInBackground() called.");

        receiveScanResult();

        Log.i(TAG, "doInBackground() completed.");
        return null;
    }

    private void receiveScanResult() {
        Log.i(TAG, "receiveScanResult() called.");
        // First check if we need to scan
        SettingsManager settingsMgr = new SettingsManager(context);
        boolean wifiScanEnabled = settingsMgr.getWiFiScanEnabledValue();
        if (!wifiScanEnabled) {
            Log.i(TAG, "WiFiScan disabled. Jumping out from receiveScanResult()...");
            return;
        }

        // if scan enabled, continue.
        WiFiHandler wifiHandler = new WiFiHandler(context);
        // This instruct the receiveScanResult method in wifiHandler to retrieve the scanned wifi list
        wifiHandler.receiveScanResult();
        Log.i(TAG, wifiHandler.getScannedWiFis().size() + " wifi's in rage");
        // At this point in the code, wifiHandler.getScannedWifis() will return a list of wifi's in range

        ArrayList<WiFi> wifiInRangeList = wifiHandler.getScannedWiFis();
        // Get a list of trackers
        TrackerManager trackerMgr = new TrackerManager(context);
        ArrayList<Tracker> trackers = trackerMgr.getAllTrackers(false);

        TrackerWiFiManager trackerWiFiMgr = new TrackerWiFiManager(context);
        // loop through all trackers
        for (Tracker tracker : trackers) {
            ArrayList<TrackerWiFi> trackerWifis = trackerWiFiMgr.getAllTrackerWiFis(tracker.getTrackerId());
            // loop through all the wifis associated with the tracker
            for (TrackerWiFi trackerWifi : trackerWifis) {
                // and look for match with the one currently in range
                WiFi wifiInRange = this.getWiFiFromList(wifiInRangeList, trackerWifi.getSSId());
                if (wifiInRange != null) {
                    // Yes, found a match
                    // Now to check if this wifi has a signalLevel above the tracker's minimum wifi signal level
                    if (wifiInRange.getLevel() >= tracker.getMininumWiFiSignalLevel()) {
                        // Signal is strong enough, punch in the tracker
                        TrackerTimeManager trackerTimeMgr = new TrackerTimeManager(context);
                        trackerTimeMgr.punchIn(tracker.getTrackerId());
                        Log.i(TAG, "Reported in TrackerId: " + tracker.getTrackerId());
                        break;
                    }
                }
            }
        }

        // Reschedule next run
        Date lastDateTime = new Date();
        long lastWiFiScanDateTime = lastDateTime.getTime();
        SharedPreferencesUtilities.setLong(context, SharedPreferencesUtilities.lastWiFiScanDateTimePref, lastWiFiScanDateTime);
        long nextWiFiScanDateTime = SharedPreferencesUtilities.getLong(context, SharedPreferencesUtilities.nextWiFiScanDateTimePref, 0);
        if (nextWiFiScanDateTime < lastWiFiScanDateTime) {
            AlarmUtilities.ScheduleWifiScan(context);
        }

        Log.i(TAG, "receiveScanResult() completed.");
    }

    private WiFi getWiFiFromList(ArrayList<WiFi> wifiList, String ssid) {
        WiFi wifi =  null;

        for (WiFi item: wifiList) {
            if (item.getSSID().equalsIgnoreCase(ssid)) {
                wifi = item;
                break;
            }
        }

        return wifi;
    }
}
