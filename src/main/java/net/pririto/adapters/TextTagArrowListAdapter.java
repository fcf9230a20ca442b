/*
 * Shows rows of text with an arrow image whose visibility each item decides, and tags each row
 * with the item's tag for click handlers. Hidden arrows use INVISIBLE rather than GONE, so they
 * keep their space and the texts stay aligned whether or not a row shows one.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.entities.TextTagShowArrowListItem;

public class TextTagArrowListAdapter extends BaseAdapter
{

	private Activity activity;
	private ArrayList<TextTagShowArrowListItem> list;
	
	public TextTagArrowListAdapter(Activity activity, ArrayList<TextTagShowArrowListItem> textTagList)
	{
		this.activity = activity;
		list = textTagList;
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
        // IDs are positions; the tag carries the item's identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        TextTagShowArrowListItem item = list.get(position);

		// A null entry returns null before any view is inflated or reused.
		if(item == null) { return null; }

		if (vi == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			vi = inflater.inflate(R.layout.listitemrow_text_arrow, null);
		}
		TextView text1 = (TextView) vi.findViewById(R.id.listitemrow_text_arrow_title);
		if (text1 != null) {text1.setText(item.getText());}

		vi.setTag(item.getTag());

        ImageView image1 = (ImageView) vi.findViewById(R.id.listitemrow_text_arrow_image);
        if (text1 != null)
        {
            // Both branches set the visibility, so a recycled row never keeps the previous item's
            // arrow state.
            if(item.getShowArrow())
            {
                image1.setVisibility(View.VISIBLE);
            }
            else
            {
                image1.setVisibility(View.INVISIBLE);
            }
        }

        return vi;
    }
    
}
