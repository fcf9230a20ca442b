/*
 * Feeds a ListView with one row per TrackerTime, built from the listviewrow layout, which is
 * inflated only when ListView offers no row to reuse. Each row shows the formatted day as title,
 * the first and last times as subtitle and the tracked time in a third text view, all formatted
 * through the stored Context. Unlike the sibling adapters, it sets the row tag to the bare tracker
 * time id rather than to a tag object.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.pririto.R;
import net.pririto.entities.TrackerTime;

public class TrackerListAdapter extends BaseAdapter
{
    private Activity activity;
    private List<TrackerTime> trackerTimeList;
    /**
     * Kept apart from activity and passed to every getFormatted call; the activity itself is used
     * only for its layout inflater.
     */
    private Context context;    // needed for date/time formatting
    
    public TrackerListAdapter(Activity activity, List<TrackerTime> trackerTimeList, Context context)
    {
        this.activity = activity;
        this.trackerTimeList = trackerTimeList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return trackerTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return trackerTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, for example 0 for the first row, not the tracker time id,
        // which is stored in the tag.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is, so each text view below is rewritten for the new entry.
        if (convertView == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.listviewrow, null);
        }
        
        //get time
        TrackerTime trackerTime = trackerTimeList.get(position);
        // A null entry skips all binding, so the row keeps whatever text and tag it already had.
        if (trackerTime != null)
        {
            TextView tv = null;
            //set day
            tv = (TextView) view.findViewById(R.id.listviewrowtitle);
            if (tv != null)
            {
                String formattedDay = trackerTime.getFormattedDay(this.context);
                tv.setText(formattedDay);
            }
            //set start and end time
            tv = (TextView) view.findViewById(R.id.listviewrowsubtitle);
            if (tv != null)
            {
                tv.setText(trackerTime.getFormattedFirstLast(this.context, true));
            }
            //set tracked time
            tv = (TextView) view.findViewById(R.id.listviewrowtime);
            if (tv != null)
            {   
                String formattedTime = trackerTime.getFormattedTrackedTime(this.context, true);
                tv.setText(formattedTime);
            }
            //store id
            view.setTag(trackerTime.getTrackerTimeId());
        }
        
        // The tag holds the id value itself, for example 7, with no type attached, so code reading
        // it must not expect a TrackerSettingsListItemTag or TrackerTimeListItemTag here.
        return view;
    }
}
