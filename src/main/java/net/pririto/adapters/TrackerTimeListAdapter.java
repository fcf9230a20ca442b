/*
 * Feeds a ListView with general ListItem entries for a tracked time. Only items of ListItemType
 * Text are drawn: their header and value go into the listitemtext layout, and the row is tagged
 * with type General and the header. Items of other types get no binding and no tag. When no
 * recycled row is offered for them, no view is inflated.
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
import net.pririto.entities.TrackerTimeListItemTag;
import net.pririto.enums.ListItemType;
import net.pririto.enums.TrackerTimeListItemType;

public class TrackerTimeListAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<ListItem> listItemList;
    
    public TrackerTimeListAdapter(Activity activity, ArrayList<ListItem> listItemList)
    {
        this.activity = activity;
        this.listItemList = listItemList;
    }

    @Override
    public int getCount() {
        return listItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return listItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position; the header in the tag is what identifies the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null for a null entry, so no row is built in that case.
        View view = null;
        
        //get list item
        ListItem listItem = listItemList.get(position);
        if (listItem != null)
        {
            //get view
            view = convertView;
            if (convertView == null)
            {
                LayoutInflater inflater = activity.getLayoutInflater();
                // Only Text items inflate a layout, while a recycled row is reused whatever item
                // it showed before.
                if (listItem.getListItemType() == ListItemType.Text)
                {
                    view = inflater.inflate(R.layout.listitemtext, null);
                }
            }
            
            //set field text
            if (listItem.getListItemType() == ListItemType.Text)
            {
                TextView tv;
                //set header
                tv = (TextView) view.findViewById(R.id.listitemtextheader);
                if (tv != null)
                {
                    tv.setText(listItem.getHeader());
                }

                //set value
                tv = (TextView) view.findViewById(R.id.listitemtextvalue);
                if (tv != null)
                {
                    // The value is rendered with toString, so getValue must not return null; a
                    // value of 8 shows as "8".
                    tv.setText(listItem.getValue().toString());
                }
                //set tag
                view.setTag(new TrackerTimeListItemTag(TrackerTimeListItemType.General,
                        listItem.getHeader()));
            }
        }
        // A Text item with header "Start" returns a row tagged General with value "Start"; a
        // non-Text item returns the recycled row as passed in, or null when none was offered.
        return view;
    }
}
