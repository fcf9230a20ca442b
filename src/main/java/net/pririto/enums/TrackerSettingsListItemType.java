/*
 * Section kinds shown in a tracker's settings list.
 */
package net.pririto.enums;

public enum TrackerSettingsListItemType
{
	Settings,
	AssociatedWiFI,
	AvailableWiFi,
	Absence,
	Goals
}
