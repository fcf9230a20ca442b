/*
 * Feeds a ListView with settings entries held as ListItem objects, all drawn in the listitemtext
 * layout with header text, value text and an optional drawable icon. One adapter instance serves a
 * single settings category, fixed by the TrackerSettingsListItemType given at construction. Every
 * row it builds is tagged with that type and the item's header. Unlike most sibling adapters, it
 * checks the item before taking the recycled view, so a null entry yields a null row.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.ListItem;
import net.pririto.entities.TrackerSettingsListItemTag;
import net.pririto.enums.TrackerSettingsListItemType;

public class TrackerSettingsListAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<ListItem> trackerSettingsItemList;
    /**
     * Fixed for the adapter's life; it becomes the type half of every row tag, whatever the item
     * itself holds.
     */
    private TrackerSettingsListItemType trackerSettingsListItemType;
    
    public TrackerSettingsListAdapter(Activity activity, ArrayList<ListItem> trackerSettingsItemList, TrackerSettingsListItemType trackerSettingsListItemType)
    {
        this.activity = activity;
        this.trackerSettingsItemList = trackerSettingsItemList;
        this.trackerSettingsListItemType = trackerSettingsListItemType;
    }

    @Override
    public int getCount() {
        return trackerSettingsItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return trackerSettingsItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starting as null means no view is inflated or reused unless the entry exists.
        View view = null;
        
        //get tracker item
        ListItem trackerSettingsItem = trackerSettingsItemList.get(position);
        if (trackerSettingsItem != null)
        {
            //get view
            view = convertView;
            // ListView passes a previously built row as convertView when it can; only without one
            // is the layout inflated, so header, value, icon and tag are all reset below.
            if (convertView == null)
            {
                LayoutInflater inflater = activity.getLayoutInflater();
                // Every item type is shown in the text layout (listitemtext).
                view = inflater.inflate(R.layout.listitemtext, null);
            }
            TextView tv;
            //set header
            tv = (TextView) view.findViewById(R.id.listitemtextheader);
            if (tv != null)
            {
                tv.setText(trackerSettingsItem.getHeader());
            }

            //set value
            tv = (TextView) view.findViewById(R.id.listitemtextvalue);
            if (tv != null)
            {
                // The value is an Object rendered with toString, so a numeric value such as 15
                // shows as "15"; getValue must not return null here.
                tv.setText(trackerSettingsItem.getValue().toString());
            }
            
            //set image
            ImageView iv = (ImageView) view.findViewById(R.id.listitemtextimageid);
            if (iv != null)
            {
                // An image id of zero means no icon; INVISIBLE rather than GONE keeps the icon's
                // space, so rows with and without icons share the same layout.
                if (trackerSettingsItem.getImageViewId() != 0)
                {
                    Resources res = this.activity.getResources();
                    iv.setImageDrawable(res.getDrawable(trackerSettingsItem.getImageViewId()));
                    // Visibility is set in both branches because a recycled row may have shown or
                    // hidden the icon for a different item.
                    iv.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv.setVisibility(View.INVISIBLE);
                }
            }
            
            //set tag - contains type of tracker settings value and value 
            view.setTag(new TrackerSettingsListItemTag(this.trackerSettingsListItemType, trackerSettingsItem.getHeader()));
        }
        // Rows are told apart by header text alone, so two items with the same header in one
        // adapter get equal tag contents.
        return view;
    }
}
