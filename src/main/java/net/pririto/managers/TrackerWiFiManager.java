/*
 * Links wifi networks to a tracker by SSID and builds the two lists a selection needs. One list
 * holds the SSIDs already linked and the other holds configured networks not yet linked, and both
 * are sorted by WiFi's natural ordering. Each storage call opens and closes its own adapter.
 */
package net.pririto.managers;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import net.pririto.data.TrackerWiFiDataAdapter;
import net.pririto.entities.TrackerWiFi;
import net.pririto.entities.WiFi;
import net.pririto.utilities.WiFiHandler;

public class TrackerWiFiManager {
    private final Context context;

    public TrackerWiFiManager(final Context ctx) {
        context = ctx;
    }

    public void addWiFiToTracker(TrackerWiFi trackerWiFi) {
        if (trackerWiFi != null) {
            TrackerWiFiDataAdapter data = new TrackerWiFiDataAdapter(context);
            data.open();
            data.insert(trackerWiFi);
            data.close();
        }
    }

    public ArrayList<TrackerWiFi> getAllTrackerWiFis(final int trackerId) {
        TrackerWiFiDataAdapter data = new TrackerWiFiDataAdapter(context);
        data.open();
        ArrayList<TrackerWiFi> result = data.get(trackerId);
        data.close();
        return result;
    }

    /**
     * Both lookups are linear scans that compare SSIDs with exact, case-sensitive equals.
     */
    private boolean inWiFiList(ArrayList<WiFi> list, String ssid) {
        for (WiFi item : list) {
            if (item.getSSID().equals(ssid)) return true;
        }
        return false;
    }

    private boolean inTrackerWiFiList(ArrayList<TrackerWiFi> list, String ssid) {
        for (TrackerWiFi item : list) {
            if (item.getSSId().equals(ssid)) return true;
        }
        return false;
    }

    /**
     * Builds WiFi entries carrying only SSID and level, since a link stores no BSSID.
     */
    public ArrayList<WiFi> getAssociatedWiFis(final int trackerId) {
        ArrayList<WiFi> associatedWiFis = new ArrayList<>();
        ArrayList<TrackerWiFi> trackerWiFis = getAllTrackerWiFis(trackerId);
        for (TrackerWiFi item : trackerWiFis) {
            WiFi wifi = new WiFi();
            wifi.setSSID(item.getSSId());
            wifi.setLevel(-1);
            associatedWiFis.add(wifi);
        }
        Collections.sort(associatedWiFis);
        return associatedWiFis;
    }

    public ArrayList<WiFi> getAvailableWiFis(final int trackerId) {
        ArrayList<WiFi> availableWiFis = new ArrayList<>();
        ArrayList<WiFi> configuredWiFis = new WiFiHandler(context).getConfiguredWiFis();
        ArrayList<TrackerWiFi> trackerWiFis = getAllTrackerWiFis(trackerId);

        // Configured wifis not yet linked to the tracker, without duplicate SSIDs
        for (WiFi item : configuredWiFis) {
            if (!inTrackerWiFiList(trackerWiFis, item.getSSID()) &&
                    !inWiFiList(availableWiFis, item.getSSID())) {
                WiFi wifi = new WiFi();
                wifi.setBSSID(item.getBSSID());
                wifi.setSSID(item.getSSID());
                wifi.setLevel(-1);
                availableWiFis.add(wifi);
            }
        }
        Collections.sort(availableWiFis);
        return availableWiFis;
    }

    /**
     * Deletes by tracker id and SSID, so any link with that pair is removed regardless of other
     * fields.
     */
    public void removeWiFiFromTracker(TrackerWiFi trackerWiFi) {
        if (trackerWiFi != null) {
            TrackerWiFiDataAdapter data = new TrackerWiFiDataAdapter(context);
            data.open();
            data.delete(trackerWiFi.getTrackerId(), trackerWiFi.getSSId());
            data.close();
        }
    }
}
