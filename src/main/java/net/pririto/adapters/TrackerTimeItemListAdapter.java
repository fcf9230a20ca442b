/*
 * Feeds a ListView with TrackerTimeItem entries, each row in the listitemtime layout showing the
 * from/to span and the value of getTime as a short string. Each row is tagged with a
 * TrackerTimeListItemTag of type TrackedTime and the item id as a string, so id 12 becomes "12".
 */
package net.pririto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.TrackerTimeItem;
import net.pririto.entities.TrackerTimeListItemTag;
import net.pririto.enums.TrackerTimeListItemType;

public class TrackerTimeItemListAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<TrackerTimeItem> trackerTimeItemList;
    
    public TrackerTimeItemListAdapter(Activity activity, ArrayList<TrackerTimeItem> trackerTimeItemList)
    {
        this.activity = activity;
        this.trackerTimeItemList = trackerTimeItemList;
    }

    @Override
    public int getCount() {
        return trackerTimeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return trackerTimeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the item id; the item id is only in the tag.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row from ListView is reused, so both texts and the tag are overwritten below.
        if (convertView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.listitemtime, null);
        }
        
        //get TrackedTimeItem
        TrackerTimeItem trackerTimeItem = trackerTimeItemList.get(position);
        if (trackerTimeItem != null)
        {
            //set from to
            TextView tv = (TextView) view.findViewById(R.id.listitemfromto);
            if (tv != null)
            {
                // The span is formatted only when both ends are set; an item with a from but no to
                // shows empty text, which also clears text left by a recycled row.
                if (trackerTimeItem.getFrom() != null && trackerTimeItem.getTo() != null)
                {
                    tv.setText(trackerTimeItem.getFormattedFromTo(this.activity));
                }
                else
                {
                    tv.setText("");
                }
            }
            //set time
            tv = (TextView) view.findViewById(R.id.listitemtime);
            if (tv != null)
            {
                // getTime must return a non-null value here, since toShortString is called on it
                // without a check; the activity serves as the formatting Context.
                tv.setText(trackerTimeItem.getTime().toShortString(this.activity));
            }
            //set tag
            view.setTag(new TrackerTimeListItemTag(TrackerTimeListItemType.TrackedTime,
                    Integer.toString(trackerTimeItem.getTrackerTimeItemId())));
        }
        // A null entry returns the row as inflated or recycled, with no new text or tag.
        return view;
    }
}
