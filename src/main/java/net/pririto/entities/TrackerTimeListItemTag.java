/*
 * Pairs a TrackerTimeListItemType with a string tag value. Both are set once in the constructor
 * and afterwards only read through the getters, since the class has no setters.
 */
package net.pririto.entities;

import net.pririto.enums.TrackerTimeListItemType;

public class TrackerTimeListItemTag
{
	private TrackerTimeListItemType trackerTimeListItemType;
	private String tagValue;
	
	
	public TrackerTimeListItemTag(TrackerTimeListItemType trackerTimeListItemType, String tagValue)
	{
		this.trackerTimeListItemType = trackerTimeListItemType;
		this.tagValue = tagValue;
	}
	

	public TrackerTimeListItemType getTrackerTimeListItemType() { return trackerTimeListItemType; }
	public String getTagValue() { return tagValue; }
	
}
