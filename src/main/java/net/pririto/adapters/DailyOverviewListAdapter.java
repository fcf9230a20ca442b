/*
 * Feeds a list view with daily totals. Each DailyTime in the given list becomes one row built from
 * the title/time/arrow layout. The row shows the day in the device's date format and the total as
 * a short time string. The list is kept by reference, so the adapter reads whatever it holds when
 * rows are drawn.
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
import net.pririto.entities.DailyTime;
import net.pririto.utilities.DateUtilities;

/**
 * One row per day with its total; the row tag is the day in milliseconds.
 */
public class DailyOverviewListAdapter extends BaseAdapter
{
    private Activity activity;
    private List<DailyTime> dailyTimeList;
    private Context context;

    public DailyOverviewListAdapter(Context context, Activity activity, List<DailyTime> dailyTimeList)
    {
        this.activity = activity;
        this.dailyTimeList = dailyTimeList;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return dailyTimeList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dailyTimeList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        // A row that scrolled off screen comes back as convertView, and a new row is inflated only
        // when there is none. Both fields and the tag are then set again, so a reused row never
        // keeps the previous day.
        if (convertView == null)
        {
            vi = activity.getLayoutInflater().inflate(R.layout.listitemrow_title_time_arrow, null);
        }

        DailyTime dailyTime = dailyTimeList.get(position);
        ((TextView) vi.findViewById(R.id.listitemrow_title)).setText(DateUtilities.getDayAsLocalFormatedString(dailyTime.getDay(), context));
        ((TextView) vi.findViewById(R.id.listitemrow_time)).setText(dailyTime.getTime().toShortString());
        // The tag is boxed as a Long, so a click handler has to read it as Long, not Integer.
        vi.setTag(dailyTime.getDay().getTime());
        return vi;
    }
}
