/*
 * Declares a class with no fields, methods or supertype beyond Object.
 */
package net.pririto.adapters;

public class RestoreListAdapter
{

}
