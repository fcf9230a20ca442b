package net.pririto.adapters;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import net.pririto.entities.WeeklyTime;

/**
 * The weekly totals of one tracker, shown as the weekly overview shows them.
 */
public class TrackerWeeklyListAdapter extends WeeklyOverviewListAdapter
{
    public TrackerWeeklyListAdapter(Context context, Activity activity, List<WeeklyTime> weeklyTimeList)
    {
        super(context, activity, weeklyTimeList);
    }
}
