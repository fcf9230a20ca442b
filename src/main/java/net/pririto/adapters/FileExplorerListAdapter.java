/*
 * Shows file explorer entries as rows of text and icon, one per FileExplorerItem. The whole item,
 * not an ID, goes into the row's tag, so a click handler can read the entry straight from the
 * tapped view.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.FileExplorerItem;

public class FileExplorerListAdapter extends BaseAdapter 
{

    private Activity activity;
    private ArrayList<FileExplorerItem> list;

    public FileExplorerListAdapter(Activity activity, ArrayList<FileExplorerItem> list) 
    {
        this.activity = activity;
        this.list = list;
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
        // IDs are positions, so they change whenever the list's order does.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi = convertView;
        FileExplorerItem item = list.get(position);

        // A null item yields no row at all, returned before any inflation.
        if(item == null) { return null; }

        if (vi == null) 
        {
        	vi = activity.getLayoutInflater().inflate(R.layout.filexplorerlistrow, null);
        }
                   
        TextView text1 = (TextView) vi.findViewById(R.id.fileexplorerlistrowtext);         
        if (text1 != null) {text1.setText(item.getText());}
		ImageView image1 = (ImageView) vi.findViewById(R.id.fileexplorerlistrowimage);
		// The item supplies a drawable resource ID, which is set directly as the icon.
		if (image1 != null) {image1.setImageResource(item.getImageViewId());}

		vi.setTag(item);

        return vi;
    }

}
