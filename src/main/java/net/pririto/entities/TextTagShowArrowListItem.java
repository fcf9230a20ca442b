package net.pririto.entities;

/**
 * A list row: its text, the tag that tells rows apart, and whether it shows an arrow.
 */
public class TextTagShowArrowListItem
{
	private String text;
	private Object tag;
	private boolean showArrow;

	public TextTagShowArrowListItem(String text, Object tag, boolean showArrow)
	{
		this.text = text;
		this.tag = tag;
		this.showArrow = showArrow;
	}

	public String getText() { return text; }
	public Object getTag() { return tag; }
	public boolean getShowArrow() { return showArrow; }
}
