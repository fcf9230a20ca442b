/*
 * Mutable row model for a list: a ListItemType, a header text, an untyped value, an image id and a
 * string tag.
 */
package net.pririto.entities;

import net.pririto.enums.ListItemType;

public class ListItem {
	private ListItemType listItemType;
	private String header;
	/**
	 * Held as Object, so readers must cast it back to whatever type was stored.
	 */
	private Object value;
	private int imageViewId;
	private String tag;
	
	/**
	 * Without an image id argument, imageViewId defaults to 0.
	 */
	public ListItem(ListItemType listItemType, String header, Object value, String tag) {
		this.listItemType = listItemType;
		this.header = header;
		this.value = value;
		this.imageViewId = 0;
		this.tag = tag;
	}
	
	public ListItem(ListItemType listItemType, String header, Object value, int imageViewId, String tag) {
		this.listItemType = listItemType;
		this.header = header;
		this.value = value;
		this.imageViewId = imageViewId;
		this.tag = tag;
	}
	
	public ListItemType getListItemType() {
		return listItemType;
	}
	public void setListItemType(ListItemType listItemType) {
		this.listItemType = listItemType;
	}
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
	public int getImageViewId() {
		return imageViewId;
	}
	public void setImageViewId(int imageViewId) {
		this.imageViewId = imageViewId;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
