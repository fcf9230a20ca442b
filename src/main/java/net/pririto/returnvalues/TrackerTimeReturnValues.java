package net.pririto.returnvalues;

import java.util.ArrayList;

import net.pririto.entities.TrackerTime;

/**
 * The tracked days that a query returned, with the number of days that the tracker has in all.
 */
public class TrackerTimeReturnValues
{
	private ArrayList<TrackerTime> trackerTimeList;
	private int totalItems;

	public TrackerTimeReturnValues(ArrayList<TrackerTime> trackerTimeList, int totalItems)
	{
		this.trackerTimeList = trackerTimeList;
		this.totalItems = totalItems;
	}

	public ArrayList<TrackerTime> getTrackerTimeList() { return trackerTimeList; }
	public int getTotalItems() { return totalItems; }
}
