/*
 * Shows one row per tracker with its name and the formatted tracked time of its first time entry.
 * Each row is tagged with that entry's ID so a click handler can tell which entry was picked. A
 * recycled view is reused as it is, with only its text and tag rewritten; otherwise a fresh row is
 * inflated from the title-time-arrow layout.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.pririto.R;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;

public class DailyDetailsListAdapter extends BaseAdapter 
{

    private Activity activity;
    private List<Tracker> trackerList;
    private Context context;

    public DailyDetailsListAdapter(Context context, Activity activity, List<Tracker> trackerList) 
    {
        this.activity = activity;
        this.trackerList = trackerList;
        this.context = context;
    }

    @Override
    public int getCount() 
    {		    	
    	return trackerList.size();
    }

    @Override
    public Object getItem(int position) 
    {
    	return trackerList.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // The ID is just the position; rows are told apart by the TrackerTime ID in their tag
        // instead.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi = convertView;
        if (convertView == null) 
        {
        	vi = activity.getLayoutInflater().inflate(R.layout.listitemrow_title_time_arrow, null);
        }
        
        // A null tracker leaves the view as it came, whether recycled or freshly inflated.
        Tracker tracker = trackerList.get(position);
        if (tracker != null)
        {                   
            TextView tvTitle = (TextView) vi.findViewById(R.id.listitemrow_title);
			TextView tvTime = (TextView) vi.findViewById(R.id.listitemrow_time);
            
            if (tvTitle != null) {tvTitle.setText(tracker.getName());}

            TrackerTime trackerTime = null;
			// Only the first entry is shown. A null or empty list clears the time text, and its tag
			// of -1 makes a click open nothing.
			if(tracker.TrackerTimes != null && tracker.TrackerTimes.size() > 0) {trackerTime = tracker.TrackerTimes.get(0);}

			// When the time view is missing but an entry exists, neither the text nor the tag is
			// touched.
			if (tvTime != null && trackerTime != null)
			{
				tvTime.setText(trackerTime.getFormattedTrackedTime(context, true));
				vi.setTag(trackerTime.getTrackerTimeId()); // store TrackerTime ID in view tag
			}
			else if (trackerTime == null)
			{
				if (tvTime != null) {tvTime.setText("");}
				vi.setTag(-1);
			}
        }
        return vi;
    }

}
