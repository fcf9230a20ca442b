/*
 * Kinds of items in a tracker time list, used by TrackerTimeListItemTag.
 */
package net.pririto.enums;

public enum TrackerTimeListItemType
{
	General,
	Absence,
	TrackedTime
}
