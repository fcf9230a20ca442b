/*
 * Value kinds a list item can hold: text, date or number.
 */
package net.pririto.enums;

public enum ListItemType
{
	Text,
	Date,
	Number
}
