/*
 * The two tracker variants: Simple or Advanced.
 */
package net.pririto.enums;

public enum TrackerType
{
	Simple,
	Advanced
}
