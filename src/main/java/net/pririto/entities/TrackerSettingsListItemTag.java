/*
 * Pairs a settings list item type with a string value, both fixed at construction; there are no
 * setters, so a tag never changes after it is built.
 */
package net.pririto.entities;

import net.pririto.enums.TrackerSettingsListItemType;

public class TrackerSettingsListItemTag {
	
	private TrackerSettingsListItemType trackerSettingsListItemType;
	private String tagValue;
	
	public TrackerSettingsListItemTag(TrackerSettingsListItemType trackerSettingsListItemType, String tagValue){
		this.trackerSettingsListItemType = trackerSettingsListItemType;
		this.tagValue = tagValue;
	}
	
	public TrackerSettingsListItemType getTrackerSettingsListItemType() {
		return trackerSettingsListItemType;
	}
	public String getTagValue() {
		return tagValue;
	}
	
}
