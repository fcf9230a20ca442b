package net.pririto.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import net.pririto.managers.SettingsManager;
import net.pririto.utilities.AlarmUtilities;
import net.pririto.utilities.LocationUtilities;
import net.pririto.utilities.NotificationUtility;
import net.pririto.utilities.VersionUtilities;
import net.pririto.utilities.WiFiHandler;

public class WiFiScanAsyncTask extends AsyncTask<Context, Integer, String> {
    private static final String TAG = WiFiScanAsyncTask.class.getSimpleName();
    private Context context;

    public WiFiScanAsyncTask(Context context) {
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
        Log.i(TAG, "doInBackground() started.");

        scanWiFiNetworks();

        Log.i(TAG, "doInBackground() completed.");
        return null;
    }

    private void scanWiFiNetworks() {
        Log.i(TAG, "scanWiFiNetworks() started.");
        // First of all, schedule the next WiFiScan and return if WiFiScan is disabled in settings
        AlarmUtilities.ScheduleWifiScan(context);
        // then check if we need to scan
        SettingsManager settingsMgr = new SettingsManager(context);
        boolean wifiScanEnabled = settingsMgr.getWiFiScanEnabledValue();
        if (!wifiScanEnabled) {
            Log.i(TAG, "WiFiScan disabled. Jumping out from doInBackground()...");
            return;
        }

        // Then check if location services is turned on
        if (Build.VERSION.SDK_INT >= VersionUtilities.SDK_Marshmallow) {
            // only for marshmallow and newer versions
            if (!LocationUtilities.isLocationServicesEnabled(context)) {
                // do notification
                NotificationUtility.showNotification(context, NotificationUtility.NOTIFICATION_TYPE_LOCATION_SERVICE_DISABLED);
                return;
            }
        }

        // Then check if airplaneMode and wifi tethering is not enabled
        WiFiHandler wifiHandler = new WiFiHandler(context);
        if (wifiHandler.isAirplaneModeOn()) {
            NotificationUtility.showNotification(context, NotificationUtility.NOTIFICATION_TYPE_AIRPLANE_MODE_ENABLED);
        } else if (wifiHandler.isTetheringEnabled()) {
            NotificationUtility.showNotification(context, NotificationUtility.NOTIFICATION_TYPE_TETHERING_ENABLED);
        } else {
            NotificationUtility.hideNotification(context);

            // And finally do the actual scan
            wifiHandler.startScan();
            Log.i(TAG, "scanWiFiNetworks() completed.");
        }
    }
}
