/*
 * Builds one row per tracker for the overview list: the tracker's name, a subtitle from its first
 * time entry and that entry's tracked time. The subtitle appends the tracked time with the daily
 * goal subtracted, and last week's total with the weekly goal subtracted, each only when that goal
 * is above zero. Each row's tag is the tracker ID, unlike the daily details list, which tags rows
 * by time entry.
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
import net.pririto.entities.LongTime;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;

public class OverviewListAdapter extends BaseAdapter 
{

    private Activity activity;
    private List<Tracker> trackerList;
    private Context context;
    
    public OverviewListAdapter(Context context, Activity activity, List<Tracker> trackerList) 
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi = convertView;
        if (convertView == null) 
        {
        	vi = activity.getLayoutInflater().inflate(R.layout.listviewrow, null);
        }
        
        Tracker tracker = trackerList.get(position);
        if (tracker != null)
        {                   
            TextView tvTitle = (TextView) vi.findViewById(R.id.listviewrowtitle);
			TextView tvSubTitle = (TextView) vi.findViewById(R.id.listviewrowsubtitle);
            TextView tvTime = (TextView) vi.findViewById(R.id.listviewrowtime);
            
            if (tvTitle != null) {tvTitle.setText(tracker.getName());}

            TrackerTime trackerTime = null;
			if(tracker.TrackerTimes != null && tracker.TrackerTimes.size() > 0) {trackerTime = tracker.TrackerTimes.get(0);}

			if(tvSubTitle != null && trackerTime != null)
			{
				String subtitle = trackerTime.getFormattedDayTimeSpecial(context);

               // append the remaining daily / weekly time when a goal is set
               if(tracker.getDailyGoal().getMilliSeconds() > 0)
               {
                 // Day part: the first entry's tracked time with the daily goal subtracted,
                 // labelled with the short day string.
                 Time remainingDailyTime = trackerTime.getTrackedTime();
                 remainingDailyTime.substractTime(tracker.getDailyGoal());
                 subtitle += "   " + context.getResources().getString(R.string.short_day)+":"+remainingDailyTime.toLocalFormatedTime(context,true);
			   }

				if(tracker.getWeeklyGoal().getMilliSeconds() > 0)
				{
					// Week part: last week's total tracked time with the weekly goal subtracted.
					LongTime remainingWeeklyTime = tracker.getTotalWeeklyTimeOfLastWeek();
					remainingWeeklyTime.substractTime(tracker.getWeeklyGoal());
					// Beyond 16 hours in either direction, only the whole hour count with the
					// short hour suffix is shown; otherwise the full formatted time is shown. For
					// example, 50 tracked hours against a 30 hour goal leaves 20, shown in hours
					// only. Math.abs makes the limit apply to negative differences as well.
					if(Math.abs(remainingWeeklyTime.getHours()) > 16)
						subtitle += "   "+context.getResources().getString(R.string.short_week)+ ":"+ remainingWeeklyTime.getHours()+context.getResources().getString(R.string.short_hour);
					else
						subtitle += "   "+context.getResources().getString(R.string.short_week)+ ":"+ remainingWeeklyTime.toLocalFormatedTime(true);
				}

				tvSubTitle.setText(subtitle);
			}
			if (tvTime != null && trackerTime != null)
			{
				tvTime.setText(trackerTime.getFormattedTrackedTime(context, true));
			}
			// A tracker with no time entry clears what a recycled row showed.
			if (trackerTime == null)
			{
				if (tvSubTitle != null) {tvSubTitle.setText("");}
				if (tvTime != null) {tvTime.setText("");}
			}
			// The tag is the tracker ID even for trackers without any time entries.
			vi.setTag(tracker.getTrackerId());
        }
        return vi;
    }
}
