/*
 * Feeds a ListView with one TrackerTimeAbsence per row in the listitemtext layout, showing the
 * name as header and the formatted from/to span as value. Each row is tagged with a
 * TrackerTimeListItemTag of type Absence and the absence id as a string. This differs from the
 * TrackerSettingsListItemTag that TrackerAbsenceListAdapter puts on the same layout.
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
import net.pririto.entities.TrackerTimeAbsence;
import net.pririto.entities.TrackerTimeListItemTag;
import net.pririto.enums.TrackerTimeListItemType;

public class TrackerTimeAbsenceListAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<TrackerTimeAbsence> trackerTimeBreakList;
    
    public TrackerTimeAbsenceListAdapter(Activity activity, ArrayList<TrackerTimeAbsence> trackerTimeBreakList)
    {
        this.activity = activity;
        this.trackerTimeBreakList = trackerTimeBreakList;
    }

    @Override
    public int getCount() {
        return trackerTimeBreakList.size();
    }

    @Override
    public Object getItem(int position) {
        return trackerTimeBreakList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, for example 4 for the fifth row; the absence's own id is
        // kept in the tag.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflation happens only when ListView has no row to recycle, so the name, span and tag
        // below must all be rewritten each time.
        if (convertView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.listitemtext, null);
        }
        
        //get break
        TrackerTimeAbsence trackerTimeBreak = trackerTimeBreakList.get(position);
        if (trackerTimeBreak != null)
        {
            //set break name
            TextView tv = (TextView) view.findViewById(R.id.listitemtextheader);
            if (tv != null)
            {
                if (trackerTimeBreak.getName() != null)
                {
                    tv.setText(trackerTimeBreak.getName());
                }
                else
                {
                    // Clearing the text matters because a recycled row could otherwise keep the
                    // name of a previous absence.
                    tv.setText("");
                }
            }
            //set from/to
            tv = (TextView) view.findViewById(R.id.listitemtextvalue);
            if (tv != null)
            {
                // The activity doubles as the Context for formatting the from/to span.
                tv.setText(trackerTimeBreak.getFormattedFromTo(this.activity));
            }
            
            //set tag
            view.setTag(new TrackerTimeListItemTag(TrackerTimeListItemType.Absence,
                    Integer.toString(trackerTimeBreak.getTrackerTimeAbsenceId())));
        }
        // An absence with id 5 yields a tag of type Absence with value "5"; a null entry returns
        // the row without new text or tag.
        return view;
    }
}
