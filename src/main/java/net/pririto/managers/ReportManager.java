package net.pririto.managers;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;

import net.pririto.entities.DailyTime;
import net.pririto.entities.LongTime;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;
import net.pririto.entities.WeeklyTime;
import net.pririto.entities.YearWeek;
import net.pririto.utilities.DateUtilities;

/**
 * ReportManager sums the tracked time of the stored days (TrackerTime.getTrackedTime, so absences
 * and offset apply) per day and per week, newest first.
 */
public class ReportManager
{
	private final Context context;

	public ReportManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Daily totals over all trackers from the given day on; null means all days.
	 */
	public ArrayList<DailyTime> getDailyTime(Date from)
	{
		return sumByDay(getTrackerTimes(from, null));
	}

	/**
	 * Daily totals over all trackers of the days of one week (yyyyww).
	 */
	public ArrayList<DailyTime> getDailyTime(int yearWeek)
	{
		YearWeek week = new YearWeek(yearWeek);
		return sumByDay(getTrackerTimes(week.getFirstDayOfWeek(), week.getLastDayOfWeek()));
	}

	/**
	 * Weekly totals over all trackers from the given day on; null means all days.
	 */
	public ArrayList<WeeklyTime> getWeeklyTime(Date from)
	{
		return sumByWeek(getTrackerTimes(from, null));
	}

	/**
	 * Weekly totals of one tracker from the given day on; null means all days.
	 */
	public ArrayList<WeeklyTime> getWeeklyTime(int trackerId, Date from)
	{
		return sumByWeek(new TrackerTimeManager(context).getAllTrackerTimes(trackerId, from, null, true).getTrackerTimeList());
	}

	/**
	 * The tracked time of one tracker in the week that holds the given day.
	 */
	public LongTime getTrackedTimeOfWeek(int trackerId, Date day)
	{
		YearWeek week = new YearWeek(DateUtilities.getYearWeekInt(day));
		ArrayList<TrackerTime> trackerTimes = new TrackerTimeManager(context).getAllTrackerTimes(trackerId, week.getFirstDayOfWeek(), week.getLastDayOfWeek(), true).getTrackerTimeList();
		LongTime total = new LongTime(context);
		for (TrackerTime trackerTime : trackerTimes)
		{
			total.addTime(trackerTime.getTrackedTime().getMilliSeconds());
		}
		return total;
	}

	private ArrayList<TrackerTime> getTrackerTimes(Date from, Date to)
	{
		ArrayList<TrackerTime> trackerTimes = new ArrayList<TrackerTime>();
		TrackerTimeManager trackerTimeMgr = new TrackerTimeManager(context);
		for (Tracker tracker : new TrackerManager(context).getAllTrackers(false))
		{
			trackerTimes.addAll(trackerTimeMgr.getAllTrackerTimes(tracker.getTrackerId(), from, to, true).getTrackerTimeList());
		}
		return trackerTimes;
	}

	private ArrayList<DailyTime> sumByDay(ArrayList<TrackerTime> trackerTimes)
	{
		TreeMap<Long, DailyTime> days = new TreeMap<Long, DailyTime>(Collections.<Long>reverseOrder());
		for (TrackerTime trackerTime : trackerTimes)
		{
			Date day = trackerTime.getDay();
			if (!days.containsKey(day.getTime()))
			{
				days.put(day.getTime(), new DailyTime(day, new LongTime(context)));
			}
			days.get(day.getTime()).addTime(trackerTime.getTrackedTime().getMilliSeconds());
		}
		return new ArrayList<DailyTime>(days.values());
	}

	private ArrayList<WeeklyTime> sumByWeek(ArrayList<TrackerTime> trackerTimes)
	{
		TreeMap<Integer, WeeklyTime> weeks = new TreeMap<Integer, WeeklyTime>(Collections.<Integer>reverseOrder());
		for (TrackerTime trackerTime : trackerTimes)
		{
			int yearWeek = trackerTime.getYearWeekOfDay();
			if (!weeks.containsKey(yearWeek))
			{
				weeks.put(yearWeek, new WeeklyTime(yearWeek, new LongTime(context)));
			}
			weeks.get(yearWeek).addTime(trackerTime.getTrackedTime().getMilliSeconds());
		}
		return new ArrayList<WeeklyTime>(weeks.values());
	}
}
