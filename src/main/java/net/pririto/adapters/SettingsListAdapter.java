/*
 * Lists Settings entries as key-and-value text rows, each tagged with its setting key so a click
 * handler can tell which setting was tapped. The Settings object formats both texts itself through
 * its list-view string methods.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.Settings;

public class SettingsListAdapter extends BaseAdapter
{

	private Activity activity;
	private ArrayList<Settings> settingsList;
	
	public SettingsListAdapter(Activity activity, ArrayList<Settings> settingsList)
	{
		this.activity = activity;
		this.settingsList = settingsList;
	}
    
	@Override
	public int getCount() 
    {		    	
        return settingsList.size();
    }	
    
    @Override
    public Object getItem(int position) 
    {
    	return settingsList.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // Positions serve as IDs; the key in the tag identifies the setting.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        Settings item = settingsList.get(position);

		// A null entry gives a null view instead of a row.
		if(item == null) { return null; }

		if (vi == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			// Shares the listitemtext layout with ListItemListAdapter, so both lists look alike.
			vi = inflater.inflate(R.layout.listitemtext, null);
		}
		TextView header1 = (TextView) vi.findViewById(R.id.listitemtextheader);
		// The header shows the key in its list-view form, not the raw key stored in the tag.
		if (header1 != null) {header1.setText(item.toKeyListViewString());}
		TextView value1 = (TextView) vi.findViewById(R.id.listitemtextvalue);
		if (value1 != null)
        {
            value1.setText(item.toValueListViewString());
            // An item without its own ellipsize gets the layout's single-line default, END, so a
            // recycled view does not keep its previous setting.
            value1.setEllipsize(item.getEllipsize() != null ? item.getEllipsize() : TextUtils.TruncateAt.END);
        }
		vi.setTag(item.getKey());
        return vi;
    }
    
}
