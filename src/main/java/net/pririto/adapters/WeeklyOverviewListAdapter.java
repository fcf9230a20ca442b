/*
 * Feeds a list view with weekly totals. Each WeeklyTime becomes one row from the title/time/arrow
 * layout, titled with its week and showing its total as a short time string.
 * TrackerWeeklyListAdapter reuses this for a single tracker's weeks.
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
import net.pririto.entities.WeeklyTime;
import net.pririto.utilities.DateUtilities;

/**
 * One row per week with its total; the row tag is the yearweek (yyyyww).
 */
public class WeeklyOverviewListAdapter extends BaseAdapter
{
    private Activity activity;
    private List<WeeklyTime> weeklyTimeList;
    private Context context;

    public WeeklyOverviewListAdapter(Context context, Activity activity, List<WeeklyTime> weeklyTimeList)
    {
        this.activity = activity;
        this.weeklyTimeList = weeklyTimeList;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return weeklyTimeList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return weeklyTimeList.get(position);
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
            vi = activity.getLayoutInflater().inflate(R.layout.listitemrow_title_time_arrow, null);
        }

        WeeklyTime weeklyTime = weeklyTimeList.get(position);
        // This is year * 100 + week. For example, 202405 gives the title week 5 of 2024, because
        // the formatter takes 202405 % 100 = 5 and 202405 / 100 = 2024.
        int yearWeek = weeklyTime.getYearWeek();
        ((TextView) vi.findViewById(R.id.listitemrow_title)).setText(DateUtilities.getYearWeekAsLocalFormatedString(yearWeek, context));
        ((TextView) vi.findViewById(R.id.listitemrow_time)).setText(weeklyTime.getTime().toShortString());
        // The tag is boxed as an Integer: the same yyyyww int that WeeklyDetailsActivity reads
        // back from SharedPrefsKey_YearWeek.
        vi.setTag(yearWeek);
        return vi;
    }
}
