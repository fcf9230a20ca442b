/*
 * Immutable pairing of an absence list item type with a string tag value; both are fixed at
 * construction and are only read through getters.
 */
package net.pririto.entities;

import net.pririto.enums.AbsenceListItemType;

public class AbsenceListItemTag {
	private AbsenceListItemType absenceListItemType;
	private String tagValue;
	
	public AbsenceListItemTag(AbsenceListItemType absenceListItemType, String tagValue) {
		this.absenceListItemType = absenceListItemType;
		this.tagValue = tagValue;
	}

	public AbsenceListItemType getAbsenceListItemType() {
		return absenceListItemType;
	}

	public String getTagValue() {
		return tagValue;
	}
}
