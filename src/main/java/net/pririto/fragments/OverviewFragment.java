/*
 * Main list of trackers, limited to the app's tracker limit. Tapping a row opens TrackerActivity,
 * and a long-press opens a context menu to punch in or to open the tracker's settings. When there
 * are no trackers, three hint strings are shown instead, and listAdapter is set to null so the
 * context menu code does nothing. fillListView rebuilds the adapter when the view is created and
 * again on each resume.
 */
package net.pririto.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.TrackerActivity;
import net.pririto.TrackerSettingsActivity;
import net.pririto.PririToApp;
import net.pririto.adapters.HintListAdapter;
import net.pririto.adapters.OverviewListAdapter;
import net.pririto.entities.Tracker;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.utilities.LimitUtilities;

public class OverviewFragment extends ListFragment
{
	private OverviewListAdapter listAdapter;
	private HintListAdapter hintListAdapter;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// This fragment adds no items to the activity's options menu.
		setHasOptionsMenu(false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Registered here because the list view exists only after the view has been created.
		this.registerForContextMenu(this.getListView());
	}


	@Override
	public void onResume()
	{
		super.onResume();
		
		fillListView();
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		fillListView();
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // listAdapter is null while hints are shown, so hint rows get no menu.
        if ( this.listAdapter != null )
        {
        	MenuInflater inflater = getActivity().getMenuInflater();
        
        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        // The menu info position indexes the tracker in the adapter whose row was
	        // long-pressed.
	        Tracker selectedTracker = (Tracker)this.listAdapter.getItem(info.position);
	        
	        menu.setHeaderTitle(selectedTracker.getName());
	        menu.setHeaderIcon(R.drawable.expander_open_holo_light);
	        inflater.inflate(R.menu.mainlistviewcontextmenu, menu);
        }
    }


	@Override
	public boolean onContextItemSelected(MenuItem item)
    {
		boolean retVal = true;
		
		if ( this.listAdapter != null )
		{
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        Tracker selectedTracker = (Tracker)this.listAdapter.getItem(info.position);

	        switch (item.getItemId())
	        {
	            case R.id.mainlistviewcontextmenureportin:
	            	TrackerTimeManager trackerTimeMgr = new TrackerTimeManager(getActivity());
	            	// Starts tracking for the chosen tracker, then reloads the list so its row
	            	// shows the new state.
	            	trackerTimeMgr.punchIn(selectedTracker.getTrackerId());
	            	fillListView();
	                break;
		            
	            case R.id.mainlistviewcontextmenusettings:
	    			Intent i = new Intent(getActivity().getApplicationContext(), TrackerSettingsActivity.class);
	    			i.putExtra("TrackerId", selectedTracker.getTrackerId());
	    			startActivity(i);
	    			break;
	            	
	            default:
	            	// Any other menu id is handed to the base options handler, and that handler's
	            	// result is returned.
	            	retVal = super.onOptionsItemSelected(item);
	        }
		}
		
        return retVal;
    }


	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Row tags hold the tracker id. A non-numeric tag leaves -1, and the click is ignored.
		String tag = v.getTag().toString();
		
		int trackerId = -1;
		
		try { trackerId = Integer.parseInt(tag); }
		catch (NumberFormatException ex) { }
		
		if ( trackerId >= 0 )
		{
			Intent i = new Intent(getActivity().getApplicationContext(), TrackerActivity.class);
			i.putExtra("TrackerId", trackerId);
			startActivity(i);
		}
	}


	public void fillListView()
	{
		Context context = getActivity();

		TrackerManager trackerMgr = new TrackerManager(context);
		ArrayList<Tracker> trackers = trackerMgr.getAllTrackers( true, LimitUtilities.GetTrackerLimit(((PririToApp)getActivity().getApplication())) );

		// An empty result, for example before any tracker has been created, switches the list to
		// the hint adapter.
		if ( trackers.size() == 0 )
		{
			ArrayList<String> hints = new ArrayList<String>();
			hints.add( this.getResources().getString(R.string.overviewfragment_hint1) );
			hints.add( this.getResources().getString(R.string.overviewfragment_hint2) );
			hints.add( this.getResources().getString(R.string.overviewfragment_hint3) );
			hintListAdapter = new HintListAdapter(context, getActivity(), hints);
			listAdapter = null;
			setListAdapter(hintListAdapter);
		}
		else
		{
			listAdapter = new OverviewListAdapter(context, getActivity(), trackers);
			setListAdapter(listAdapter);
		}
	}


}
