package net.pririto.managers;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import net.pririto.R;
import net.pririto.data.TrackerAbsenceDataAdapter;
import net.pririto.data.TrackerDataAdapter;
import net.pririto.data.TrackerTimeDataAdapter;
import net.pririto.data.TrackerWiFiDataAdapter;
import net.pririto.entities.LongTime;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;

/**
 * TrackerManager is responsible for coordinating Tracker reads, writes, updates, and deletes.
 */
public class TrackerManager
{
	public static int TRACKER_TYPE_SIMPLE_ID = 1;
	public static int TRACKER_TYPE_ADVANCED_ID = 2;
	public static int WIFI_STRENGTH_0_IMAGE = R.drawable.wifi25;
	public static int WIFI_STRENGTH_1_IMAGE = R.drawable.wifi50;
	public static int WIFI_STRENGTH_2_IMAGE = R.drawable.wifi75;
	public static int WIFI_STRENGTH_3_IMAGE = R.drawable.wifi100;
	
	private final Context context;
	
	public TrackerManager(Context context)
    {
        this.context = context;
    }

	/**
	 * Adds Tracker
	 * @param tracker
	 */
	public void addTracker(Tracker tracker){
		if(tracker != null){
			TrackerDataAdapter data = new TrackerDataAdapter(context);
			data.open();
			data.insert(tracker);
			data.close();
		}
	}

	/**
	 * Adds a Tracker with the values of a new one: simple type, a 15-minute absence threshold,
	 * the default absence exception on, no offset and no goals.
	 * @param name
	 * @return The stored Tracker.
	 */
	public Tracker addTracker(String name){
		Tracker tracker = new Tracker();
		tracker.setName(name);
		tracker.setTrackerType(TRACKER_TYPE_SIMPLE_ID);
		tracker.setAbsenceThreshold(new Time(0, 15));
		tracker.setOffset(new Time());
		tracker.setDefaultAbsenceException(true);
		tracker.setDailyGoal(new Time());
		tracker.setWeeklyGoal(new LongTime(context));
		addTracker(tracker);
		return tracker;
	}

	/**
	 * Deletes all trackers
	 */
	public void deleteAllTrackers() {
		// Trackers are loaded without latest times, since only their ids are needed for deletion.
		ArrayList<Tracker> trackers = getAllTrackers(false);
		for(Tracker t : trackers){
			deleteTracker(t);
		}
	}

	/**
	 * Deletes a tracker and related data.
	 * @param tracker Tracker to delete
	 */
	public void deleteTracker(Tracker tracker) {
		if(tracker != null){
			// Dependent rows are deleted before the tracker row, so stopping part-way leaves the
			// tracker still present rather than rows pointing at a missing tracker.
			TrackerTimeManager trackerTimeManager = new TrackerTimeManager(context);
			TrackerTimeDataAdapter trackerTimeData = new TrackerTimeDataAdapter(context);
			trackerTimeData.open();
			ArrayList<TrackerTime> trackerTimeList = trackerTimeData.get(tracker.getTrackerId());
			// Times are deleted one at a time through TrackerTimeManager instead of by trackerId,
			// so its per-time deletion runs for every time. The list is read first, then the loop
			// deletes.
			for(TrackerTime tt : trackerTimeList){
				trackerTimeManager.deleteTrackerTime(tt);
			}
			trackerTimeData.close();
			
			TrackerWiFiDataAdapter trackerWiFidata = new TrackerWiFiDataAdapter(context);
			trackerWiFidata.open();
			trackerWiFidata.delete(tracker.getTrackerId());
			trackerWiFidata.close();
			
			TrackerAbsenceDataAdapter trackerBreakData = new TrackerAbsenceDataAdapter(context);
			trackerBreakData.open();
			trackerBreakData.delete(tracker.getTrackerId());
			trackerBreakData.close();
			
			TrackerDataAdapter data = new TrackerDataAdapter(context);
			data.open();
			data.delete(tracker.getTrackerId());
			data.close();
		}
	}

	/**
	 * Retrieves Trackers specified by values Returns empty list if no values exist.
	 * @return
	 */
	public ArrayList<Tracker> getTrackers(ArrayList<Integer> trackerIds){
		TrackerDataAdapter data = new TrackerDataAdapter(context);
		data.open();
		ArrayList<Tracker> list = data.get(trackerIds);
		data.close();
		return list;
	}

	/**
	 * Retrieves Trackers values with TrackerTime for the date specified. Returns empty list if nothing is found.
	 * @return
	 */
	public ArrayList<Tracker> getTrackersWithTrackedTimeOnDay(Date date){
		ArrayList<Tracker> list = new ArrayList<Tracker>();

		//Retrieve trackerTime on the date provided
		TrackerTimeManager trackerTimeManager = new TrackerTimeManager(context);
		ArrayList<TrackerTime> trackerTimeList = trackerTimeManager.getTrackerTimes(date);

		//Retrieve tracker for each trackerTime and attach tracker time
		TrackerDataAdapter data = new TrackerDataAdapter(context);
		data.open();
		// One list entry per TrackerTime, so a tracker with two times on the date appears twice,
		// each entry holding a single time.
		for(TrackerTime tt : trackerTimeList){
			Tracker tr = data.get(tt.getTrackerId());
			list.add(tr);
			tr.TrackerTimes = new ArrayList<TrackerTime>();
			tr.TrackerTimes.add(tt);
		}
		data.close();

		return list;
	}

	/**
	 * Retrieves all Trackers. Returns empty list if no values exist.
	 * @param getLatestTrackerTimes Retrieves TrackerTimes for all Trackers.
	 * @return
	 */
	public ArrayList<Tracker> getAllTrackers(boolean getLatestTrackerTimes, Date trackerTimeFromDate){
		return getAllTrackers(getLatestTrackerTimes, false, trackerTimeFromDate);
	}

	/**
	 * Retrieves all Trackers. Returns empty list if no values exist.
	 * @param getLatestTrackerTimes Retrieves TrackerTimes for all Trackers.
	 * @param getTotalTrackedTimeOfLatestWeek Not used; the weekly total is set whenever latest TrackerTimes are retrieved.
	 * @return
	 */
	public ArrayList<Tracker> getAllTrackers(boolean getLatestTrackerTimes, boolean getTotalTrackedTimeOfLatestWeek, Date trackerTimeFromDate){
		TrackerDataAdapter data = new TrackerDataAdapter(context);
		data.open();
		ArrayList<Tracker> list = data.getAll();
		data.close();

		if(getLatestTrackerTimes){
			TrackerTimeManager trackerTimeManager = new TrackerTimeManager(context);
			ReportManager reportManager = new ReportManager(context);

			//Retrieve latest tracker time for each tracker
			for(Tracker t : list){
				// Only the most recent time per tracker is considered; earlier times are never
				// attached here.
				TrackerTime trackerTime = trackerTimeManager.getLatestTrackerTime(t.getTrackerId(), true);
				if(trackerTime != null){
					// The cutoff is inclusive and compared in milliseconds. A latest time before
					// the cutoff is not attached, so that tracker sorts with the untimed ones by
					// name.
					if(trackerTimeFromDate == null || trackerTime.getDay().getTime() >= trackerTimeFromDate.getTime()) {
						t.TrackerTimes = new ArrayList<TrackerTime>();
						t.TrackerTimes.add(trackerTime);
					}

					// The weekly total is for the week containing the latest time's day, not the
					// current week, and it is set even when the cutoff kept the time from being
					// attached.
					LongTime totalWeeklyTime = reportManager.getTrackedTimeOfWeek(t.getTrackerId(), trackerTime.getDay());
					t.setTotalWeeklyTimeOfLastWeek(totalWeeklyTime);
				}
			}

			//Sort existing trackers by most recent trackerTime
			Collections.sort(list, new Comparator<Tracker>()
			{
				@Override
				public int compare(Tracker t1, Tracker t2)
				{
					// Trackers with an attached time come before those without.
					if(t1.TrackerTimes != null && t2.TrackerTimes == null){
						return -1;
					} else if(t1.TrackerTimes == null && t2.TrackerTimes != null) {
						return 1;
					} else if(t1.TrackerTimes != null && t2.TrackerTimes != null) {
						// Arguments are swapped so the newest day sorts first.
						return t2.TrackerTimes.get(0).getDay().compareTo(t1.TrackerTimes.get(0).getDay());
					}
					else {
						// Trackers without an attached time are ordered by name.
						return t1.getName().compareTo(t2.getName());
					}
				}
			});
		}

		return list;
	}

	/**
	 * Retrieves all Trackers. Returns empty list if no values exist.
	 * @param getLatestTrackerTimes Retrieves TrackerTimes for all Trackers.
	 * @return
	 */
	public ArrayList<Tracker> getAllTrackers(boolean getLatestTrackerTimes){
		// A null date means no cutoff: every tracker's latest time is attached.
		return getAllTrackers(getLatestTrackerTimes, null);
	}
	
	/**
	 * Retrieves Tracker by trackerId. Returns null if not found.
	 * @param trackerId
	 * @return
	 */
	public Tracker getTracker(int trackerId){
		TrackerDataAdapter data = new TrackerDataAdapter(context);
		data.open();
		Tracker tracker = data.get(trackerId);
		data.close();
		
		return tracker;
	}

	/**
	 * Retrieves Tracker by trackerName value. Returns null if not found.
	 * @param trackerName
	 * @return
	 */
	public Tracker getTracker(String trackerName){
		TrackerDataAdapter data = new TrackerDataAdapter(context);
		data.open();
		Tracker tracker = data.get(trackerName);
		data.close();

		return tracker;
	}
	
	/**
	 * Updates Tracker
	 * @param tracker
	 */
	public void updateTracker(Tracker tracker){
		if(tracker != null){
			TrackerDataAdapter data = new TrackerDataAdapter(context);
			data.open();
			data.update(tracker);
			data.close();
		}
	}
}
