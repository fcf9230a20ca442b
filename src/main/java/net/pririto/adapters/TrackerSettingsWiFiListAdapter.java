/*
 * Feeds a ListView with WiFi entries, one row per network in the wifilistadapterrow layout,
 * showing the SSID and a signal icon picked from the entry's level. The adapter is built for one
 * TrackerSettingsListItemType. When that type is AssociatedWiFI or AvailableWiFi, each row is
 * tagged with the type and the SSID; for any other type, no tag is set.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.TrackerSettingsListItemTag;
import net.pririto.entities.WiFi;
import net.pririto.enums.TrackerSettingsListItemType;

public class TrackerSettingsWiFiListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<WiFi> wifiList;
    /**
     * Decides whether rows get a tag at all and supplies the type half of it; see the end of
     * getView.
     */
    private TrackerSettingsListItemType trackerSettingsListItemType;

    public TrackerSettingsWiFiListAdapter(Activity activity, ArrayList<WiFi> wifiList, TrackerSettingsListItemType trackerSettingsListItemType)
    {
        this.activity = activity;
        this.wifiList = wifiList;
        this.trackerSettingsListItemType = trackerSettingsListItemType;
    }

    @Override
    public int getCount() {
        return wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so it changes when the list order changes; the SSID in the
        // tag is what names the network.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, so the SSID text and the icon are both set again for the
        // current entry.
        if (convertView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.wifilistadapterrow, null);
        }
        
        //get WiFi entity
        WiFi wifi = wifiList.get(position);
        if (wifi != null)
        {
            //set text
            TextView tt = (TextView) view.findViewById(R.id.wifilistssid);
            if (tt != null)
            {
                tt.setText(wifi.getSSID());
            }
            //set image
            ImageView imageView = (ImageView) view.findViewById(R.id.wifilisticon);
            // Levels map to five icons: any negative value gives wifi0, 0 gives wifi25, 1 gives
            // wifi50, 2 gives wifi75, and 3 or more gives wifi100, so level 4 also lands in the
            // last branch.
            int level = wifi.getLevel();
            if (level < 0) {
                imageView.setImageResource(R.drawable.wifi0);
            } else if (level == 0) {
                imageView.setImageResource(R.drawable.wifi25);
            } else if (level == 1) {
                imageView.setImageResource(R.drawable.wifi50);
            } else if (level == 2) {
                imageView.setImageResource(R.drawable.wifi75);
            } else {
                imageView.setImageResource(R.drawable.wifi100);
            }
            
            //set item type and value
            if (this.trackerSettingsListItemType == TrackerSettingsListItemType.AssociatedWiFI)
            {
                // The tag pairs the adapter's type with the SSID string, so two entries with the
                // same SSID get equal tag contents.
                view.setTag(new TrackerSettingsListItemTag(this.trackerSettingsListItemType, wifi.getSSID()));
            }
            else if (this.trackerSettingsListItemType == TrackerSettingsListItemType.AvailableWiFi)
            {
                view.setTag(new TrackerSettingsListItemTag(this.trackerSettingsListItemType, wifi.getSSID()));
            }
        }
        
        // A null entry returns the row as inflated or recycled, with no new text, icon or tag.
        return view;
    }
}
