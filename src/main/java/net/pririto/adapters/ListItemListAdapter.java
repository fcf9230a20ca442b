/*
 * Turns ListItem entries into header-and-value rows and stores each item's own tag on its row, so
 * click handlers can match the tapped row.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.ListItem;

/**
 * Every item type is shown in the text layout, its value as text.
 */
public class ListItemListAdapter extends BaseAdapter
{

	private Activity activity;
	private ArrayList<ListItem> list;

	public ListItemListAdapter(Activity activity, ArrayList<ListItem> listItemList)
	{
		this.activity = activity;
		list = listItemList;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		ListItem item = list.get(position);

		// A null entry produces a null view, checked before any recycled view is touched.
		if(item == null) { return null; }

		if (vi == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			vi = inflater.inflate(R.layout.listitemtext, null);
		}
		TextView header1 = (TextView) vi.findViewById(R.id.listitemtextheader);
		if (header1 != null) {header1.setText(item.getHeader());}
		TextView value1 = (TextView) vi.findViewById(R.id.listitemtextvalue);
		// getValue may be any object; toString makes it text, and a null value throws a
		// NullPointerException here.
		if (value1 != null) {value1.setText(item.getValue().toString());}
		// The row's tag is the item's tag, not the item itself, so listeners see only that value.
		vi.setTag(item.getTag());
		return vi;
	}

}
