/*
 * Turns a list of strings into one-line rows using the platform's simple_list_item_1 layout. Each
 * string is the text of one row. Only the activity is kept, and its inflater builds the rows; the
 * context argument is not stored.
 */
package net.pririto.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows hint lines where a list has nothing to show yet. Every row is tagged with hintTag, which
 * no click handler takes for an id.
 */
public class HintListAdapter extends BaseAdapter
{
    /**
     * This is a String, so it cannot equal the Integer tags of the weekly adapter or the Long tags
     * of the daily adapter.
     */
    public static final String hintTag = "hint";

    private Activity activity;
    private List<String> hintList;

    public HintListAdapter(Context context, Activity activity, List<String> hintList)
    {
        this.activity = activity;
        this.hintList = hintList;
    }

    @Override
    public int getCount()
    {
        return hintList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return hintList.get(position);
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
        if (convertView == null)
        {
            vi = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
        }
        ((TextView) vi.findViewById(android.R.id.text1)).setText(hintList.get(position));
        // The tag is set on every row, new or reused, so a reused row never carries a tag left
        // over from another adapter's data.
        vi.setTag(hintTag);
        return vi;
    }
}
