/*
 * Wraps the system WifiManager to read nearby and saved networks as WiFi entities and to turn WiFi
 * on when allowed. The constructor, startScan and getConfiguredWiFis first try to enable WiFi.
 * They skip that when airplane mode or the hotspot is on, or when the auto-start setting is off.
 * Scanning takes two steps: startScan asks the system to scan, and receiveScanResult, called once
 * results are available, converts them into the list that getScannedWiFis returns.
 */
package net.pririto.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.pririto.entities.WiFi;
import net.pririto.managers.SettingsManager;

public class WiFiHandler {
    private static final String TAG = WiFiHandler.class
            .getSimpleName();

    private Context context;
    private WifiManager mWifiManager;
    private ArrayList<WiFi> wifiScanList;
    /**
     * Captured once in the constructor, so it describes the connection at that moment and is never
     * refreshed afterwards.
     */
    private WifiInfo mWifiInfo;
    private ArrayList<WiFi> wifiConfigList;

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    public WifiInfo getWifiInfo() {
        return mWifiInfo;
    }

    public WiFiHandler(Context context) {
        this.context = context;

        //Gets the wifi manager
        mWifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        //Enables WiFi (If needed)
        enableWiFiIfNeeded();
        //Gets information about the current WiFi network
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public void startScan() {
        //Enables WiFi (If needed)
        enableWiFiIfNeeded();
        //Starts the scan
        mWifiManager.startScan();
    }

    public void receiveScanResult() {
        //Permission check for higher versions of Android
        if (Build.VERSION.SDK_INT >= VersionUtilities.SDK_Marshmallow) {
            // From Marshmallow onward, reading scan results needs coarse location at runtime.
            // Without it the method returns early, leaving the previous list in place, or null if
            // none was built yet.
            int permissionCheck = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //Permission not granted, exit
                return;
            }
        }
        ArrayList<ScanResult> results = (ArrayList<ScanResult>) mWifiManager.getScanResults();
        wifiScanList = new ArrayList<WiFi>();
        for (ScanResult result : results) {
            WiFi wifi = new WiFi();
            wifi.setBSSID(result.BSSID);
            wifi.setSSID(result.SSID);
            // Buckets the raw RSSI into four levels, 0 to 3, where 3 is the strongest signal.
            int level = WifiManager.calculateSignalLevel(result.level, 4);
            wifi.setLevel(level);
            wifiScanList.add(wifi);
        }
    }

    /**
     * Returns null until receiveScanResult has completed at least once.
     */
    public ArrayList<WiFi> getScannedWiFis() {
        return wifiScanList;
    }

    public ArrayList<WiFi> getConfiguredWiFis() {
        //Enables WiFi (If needed)
        enableWiFiIfNeeded();

        ArrayList<WifiConfiguration> results = (ArrayList<WifiConfiguration>) mWifiManager.getConfiguredNetworks();

        wifiConfigList = new ArrayList<WiFi>();
        // A null result from the manager yields an empty list rather than null.
        if (results != null) {
            for (WifiConfiguration result : results) {
                WiFi wifi = new WiFi();
                // Removes every double quote, so a configured SSID of "Home" in quotes becomes
                // Home.
                String ssid = result.SSID.replace("\"", "");
                wifi.setSSID(ssid);
                wifiConfigList.add(wifi);
            }
        }

        return wifiConfigList;
    }

    @Override
    public void finalize() {
    }

    /**
     * Looks up isWifiApEnabled among WifiManager's declared methods by reflection and returns its
     * Boolean result. The result is false if no such method exists, if it returns a non-Boolean,
     * or if every invocation throws; the exceptions are printed and the search continues.
     */
    public boolean isTetheringEnabled() {
        boolean retval = false;
        Method[] wmMethods = mWifiManager.getClass().getDeclaredMethods();
        for (Method method : wmMethods) {
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    Object res = method.invoke(mWifiManager);
                    if (res != null && res instanceof Boolean) {
                        retval = (boolean) res;
                    }
                    return retval;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return retval;
    }

    public boolean isAirplaneModeOn() {
        // A missing setting counts as 0, so airplane mode reads as off by default.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * WiFi is turned on only when airplane mode and the hotspot are both off, WiFi is currently
     * off, and the user's auto-start setting allows it. Each early exit is logged.
     */
    private void enableWiFiIfNeeded() {
        // IF AIRPLANE MODE IS ON, JUMP OUT OF THIS METHOD
        if (isAirplaneModeOn()) {
            Log.i(TAG,
                    "Jumping out of enableWiFiIfNeeded because Airplane mode is enabled.");

            return;
        }

        // IF MOBILE HOTSPOT (TETHERING) IS ON, JUMP OUT OF THIS METHOD
        if (isTetheringEnabled()) {
            Log.i(TAG,
                    "Jumping out of enableWiFiIfNeeded because Tethering is enabled.");

            return;
        }

        //IF WIFI IS DISABLED
        if (!mWifiManager.isWifiEnabled()) {
            //CHECK TO SEE IF WE ARE ALLOWED TO ENABLE WIFI AUTOMATICALLY
            SettingsManager settingsManager = new SettingsManager(context);
            boolean wifiautostart = settingsManager.getWiFiAutoStartValue();
            if (!wifiautostart) {
                Log.i(TAG, "Jumping out of enableWiFiIfNeeded because WiFiAutoStart is disabled.");
                return;
            }
            //IF IT ISN'T
            Log.i(TAG, "Enabling WiFi...");

            //ENABLES WIFI
            mWifiManager.setWifiEnabled(true);

            Log.i(TAG, "WiFi enabled.");
        }
    }

}
