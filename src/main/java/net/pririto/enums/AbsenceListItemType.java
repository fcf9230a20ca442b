/*
 * Field kinds of an absence list item: name, start and end.
 */
package net.pririto.enums;

public enum AbsenceListItemType
{
	Name,
	From,
	To
}
