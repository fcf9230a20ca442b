/*
 * Feeds a ListView with one row per TrackerAbsence, reading the count and items from the list it
 * was given on every call. Each row reuses or inflates the listitemtext layout and puts the
 * absence name in the header text and the formatted from/to span in the value text. It then tags
 * the row with a TrackerSettingsListItemTag of type Absence that carries the absence id as a
 * string.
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
import net.pririto.entities.TrackerAbsence;
import net.pririto.entities.TrackerSettingsListItemTag;
import net.pririto.enums.TrackerSettingsListItemType;

public class TrackerAbsenceListAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<TrackerAbsence> trackerBreakList;
    
    public TrackerAbsenceListAdapter(Activity activity, ArrayList<TrackerAbsence> trackerBreakList)
    {
        this.activity = activity;
        this.trackerBreakList = trackerBreakList;
    }

    @Override
    public int getCount() {
        return trackerBreakList.size();
    }

    @Override
    public Object getItem(int position) {
        return trackerBreakList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so the third row has id 2 whatever its absence id is;
        // the absence id travels in the row tag instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // ListView hands back a row it built earlier as convertView, and a new one is inflated
        // only when none is offered, so every field set below must be overwritten on each call.
        if (convertView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.listitemtext, null);
        }
        
        //get break
        TrackerAbsence trackerBreak = trackerBreakList.get(position);
        if (trackerBreak != null)
        {
            //set break name
            TextView tv = (TextView) view.findViewById(R.id.listitemtextheader);
            if (tv != null)
            {
                if (trackerBreak.getName() != null)
                {
                    tv.setText(trackerBreak.getName());
                }
                else
                {
                    // A recycled row may still show another absence's name, so a null name clears
                    // the text instead of leaving the old one.
                    tv.setText("");
                }
            }
            //set from/to
            tv = (TextView) view.findViewById(R.id.listitemtextvalue);
            if (tv != null)
            {
                // The activity doubles as the Context that the from/to formatting receives.
                tv.setText(trackerBreak.getFormattedFromTo(this.activity));
            }
            
            //set tag - contains type of tracker settings value and value 
            view.setTag(new TrackerSettingsListItemTag(TrackerSettingsListItemType.Absence,
                    Integer.toString(trackerBreak.getTrackerAbsenceId())));
        }
        // An absence with id 42 leaves the row tagged with type Absence and value "42"; with a
        // null entry the row is returned as inflated or recycled, without new text or tag.
        return view;
    }
}
