/*
 * Lists the trackers that have tracked time on one day, and opens TrackerTimeActivity for a tapped
 * time entry. onResume resolves the day from shared preferences and returns to MainActivity when
 * none is stored. Otherwise fillListView rebuilds the adapter each time the fragment resumes.
 */
package net.pririto.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;

import net.pririto.DailyDetailsActivity;
import net.pririto.MainActivity;
import net.pririto.TrackerTimeActivity;
import net.pririto.adapters.DailyDetailsListAdapter;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.utilities.SharedPreferencesUtilities;

public class DailyDetailsFragment extends ListFragment
{
	/**
	 * Public, so a host can set the day directly. If it is still null on resume, it is read from
	 * preferences once and then kept for later resumes.
	 */
	public Date day;
	
	DailyDetailsListAdapter listAdapter;
	

    @Override
	public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
	
	@Override
	public void onResume()
    {
        super.onResume();

        if ( day == null )
        	day = new Date( SharedPreferencesUtilities.getLong(getActivity(), DailyDetailsActivity.SharedPrefsKey_Day, 0) );
        
        // A stored value of 0, the default when the key is missing, means no day was chosen, so
        // this activity is replaced by MainActivity.
        if ( day.getTime() == 0l )
        {
        	Intent i = new Intent(getActivity().getApplicationContext(), MainActivity.class);
    		startActivity(i);
    		getActivity().finish();
        }
        else
        {
        	fillListView();
        }
    }

	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Row tags hold a TrackerTime id. A non-numeric tag leaves -1, and the click is then
		// ignored.
		String tag = v.getTag().toString();
		
		int trackerTimeId = -1;
		
		try { trackerTimeId = Integer.parseInt(tag); }
		catch (NumberFormatException ex) { }
		
		if ( trackerTimeId >= 0 )
		{
			// Records that TrackerTimeActivity was opened from this screen, for use in its back
			// navigation.
			SharedPreferencesUtilities.setInt(getActivity(), TrackerTimeActivity.SharedPrefsKey_BackType, TrackerTimeActivity.BACKTYPE_DAILYDETAILSACTIVITY);
			
			TrackerTimeManager trackerTimeMgr = new TrackerTimeManager(getActivity());
			// Loaded only to get the owning tracker id, which is passed in the intent alongside
			// the time id.
			TrackerTime trackerTime = trackerTimeMgr.getTrackerTime(trackerTimeId, false);

			Intent i = new Intent(getActivity().getApplicationContext(), TrackerTimeActivity.class);
			i.putExtra("TrackerTimeId", trackerTimeId);
			i.putExtra("TrackerId", trackerTime.getTrackerId());
			startActivity(i);
		}
	}


	private void fillListView()
	{
		Context context = getActivity();

		TrackerManager trackerMgr = new TrackerManager(context);
		ArrayList<Tracker> list = trackerMgr.getTrackersWithTrackedTimeOnDay(this.day);

		listAdapter = new DailyDetailsListAdapter(context, getActivity(), list);
		setListAdapter(listAdapter);
	}

}
