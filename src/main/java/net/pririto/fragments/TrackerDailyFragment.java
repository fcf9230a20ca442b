/*
 * Shows the time entries recorded for one tracker as a list inside a TrackerActivity, and shows
 * hint rows instead when nothing has been tracked yet. The tracker id and the application object
 * come from the host activity in onActivityCreated. fillListView rebuilds the list through
 * TrackerTimeManager on every resume and after each deletion. The listAdapter field is set only
 * while real entries are shown, and both context menu handlers return early when it is null, so
 * hint rows get no menu. Tapping a row opens either the purchase screen or the entry's detail
 * screen, chosen by the tapped view's tag.
 */
package net.pririto.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.PurchaseActivity;
import net.pririto.R;
import net.pririto.TrackerActivity;
import net.pririto.TrackerTimeActivity;
import net.pririto.adapters.HintListAdapter;
import net.pririto.adapters.TrackerListAdapter;
import net.pririto.entities.TrackerTime;
import net.pririto.entities.TrackerWiFi;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.managers.TrackerWiFiManager;
import net.pririto.returnvalues.TrackerTimeReturnValues;
import net.pririto.utilities.LimitUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;
import net.pririto.utilities.UpgradeUtilities;

public class TrackerDailyFragment extends ListFragment {
	
	/**
	 * Copied from the host activity; used in every manager query and sent as the "TrackerId" extra
	 * to both screens this fragment opens.
	 */
	private int trackerId;
	private TrackerActivity activity;
	/**
	 * Null while hint rows are displayed, so it doubles as the flag that real entries are on
	 * screen.
	 */
	private TrackerListAdapter listAdapter;
	private HintListAdapter hintListAdapter;
	/**
	 * Set as the tag of the upgrade footer so onListItemClick can tell the footer apart from entry
	 * rows.
	 */
	private static final String upgradeTag = "upgrade";

    public TrackerDailyFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The cast requires the host to be a TrackerActivity. The activity and trackerId must be
        // set here, before onResume calls fillListView, which reads both.
        activity = (TrackerActivity)getActivity();
        trackerId = activity.trackerId;
        
        // Enables the long-press menu built in onCreateContextMenu for every row of this list.
        registerForContextMenu(getListView());
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Refilling on each resume makes edits or deletions done in TrackerTimeActivity appear
        // when the user comes back.
        fillListView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

    	if (listAdapter == null)
    		return;       

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Object selectedItem = listAdapter.getItem(info.position);
        TrackerTime trackerTime = null;
        
        // Only TrackerTime items get a header and menu entries; any other item leaves the menu
        // empty.
        if (selectedItem instanceof TrackerTime) {
        	trackerTime = (TrackerTime)selectedItem;
        	
	        String title = trackerTime.getFormattedDay(getActivity());
	        menu.setHeaderTitle(title.trim());
	        menu.setHeaderIcon(R.drawable.expander_open_holo_light);
        
	        getActivity().getMenuInflater().inflate(R.menu.trackercontextmenu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

    	if (listAdapter == null)
    		return true;       

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Object selectedItem = listAdapter.getItem(info.position);
        TrackerTime trackerTime = null;
        
        // Items that are not a TrackerTime are treated as handled and nothing happens.
        if (selectedItem instanceof TrackerTime)
        	trackerTime = (TrackerTime)selectedItem;
        else
        	return true;
        
        switch (item.getItemId()) {
	        case R.id.trackerdeleteday:
	            deleteDayClick(trackerTime);
	            break;
	        default:
	            return super.onOptionsItemSelected(item);
        }
        
        return true;
    }   
    
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        
        String tag = v.getTag().toString();
        
        if (tag == upgradeTag) {
			Intent i = new Intent(getActivity().getApplicationContext(), PurchaseActivity.class);
			i.putExtra("TrackerId", trackerId);
			startActivity(i);
        }
        else {
        	// Stays -1 when the tag is not a number. For example, a tag of "abc" throws
        	// NumberFormatException, which is caught, and no screen is opened.
        	int trackerTimeId = -1;
        	
        	try {
        		trackerTimeId = Integer.parseInt(tag);
        	}
        	catch(NumberFormatException ignored) {
        	}

        	if (trackerTimeId >= 0) {
	            // Records that TrackerTimeActivity was opened from this tracker screen, before
	            // that activity is started.
	            SharedPreferencesUtilities.setInt(getActivity().getApplicationContext(), TrackerTimeActivity.SharedPrefsKey_BackType, TrackerTimeActivity.BACKTYPE_TRACKERACTIVITY); 
	            Intent i = new Intent(getActivity().getApplicationContext(), TrackerTimeActivity.class);
	            i.putExtra("TrackerId", trackerId);
	            i.putExtra("TrackerTimeId", trackerTimeId);
	        	startActivity(i);
        	}
        }
    }
    
    public void fillListView() {
        
    	Context context = getActivity();

        TrackerTimeManager mgr = new TrackerTimeManager(context);    
        
        // The limit from LimitUtilities is passed so fewer entries may be returned.
        // result.getTotalItems() is later compared with the returned list size to detect
        // truncation.
        TrackerTimeReturnValues result = mgr.getAllTrackerTimes(trackerId, 
        		LimitUtilities.GetTrackerLimit(activity.application), null, true);
        
        ArrayList<TrackerTime> trackerTimeList = result.getTrackerTimeList();
        
        // Check to see if there are any saved trackers or tracker times, if not than display hints
        if (trackerTimeList.size() == 0) {
        	ArrayList<String> hints = new ArrayList<String>();
        	hints.add(this.getResources().getString(R.string.trackerdailyfragment_no_time_tracked));
        	        	        	
        	ArrayList<TrackerWiFi> trackerWiFiList = new TrackerWiFiManager(context).getAllTrackerWiFis(trackerId);

        	// The second hint is added only when the tracker also has no WiFi networks associated
        	// with it.
        	if (trackerWiFiList.size() == 0)
        		hints.add(this.getResources().getString(R.string.trackerdailyfragment_no_associated_wifi_networks_to_tracker));

        	HintListAdapter hintListAdapter = new HintListAdapter(context, getActivity(), hints);
        	setListAdapter(hintListAdapter);
        	// Clearing it makes the context menu handlers skip the hint rows.
        	listAdapter = null;
        }
        else {
        	// Check if the list was truncated
        	if (activity.application.getVersionType() == UpgradeUtilities.VERSIONTYPE_BASIC &&
        		result.getTotalItems() > trackerTimeList.size() &&
        		getListView().getFooterViewsCount() == 0) { 
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				View footerView = inflater.inflate(R.layout.listviewupgradefooter, null, false);
				getListView().addFooterView(footerView);
				// This tag is what onListItemClick matches to open PurchaseActivity.
				footerView.setTag(upgradeTag);

				TextView tv = (TextView)footerView.findViewById(R.id.listviewupgradetitle);
				tv.setText(getResources().getString(R.string.this_version_showing_last_7_days));
        	}
        	
            listAdapter = new TrackerListAdapter(activity, trackerTimeList, context);
        	setListAdapter(listAdapter);
        }
    }
   
    /**
     * Asks for confirmation before removing the selected TrackerTime. Nothing is deleted unless
     * Yes is pressed, and the No button only closes the dialog.
     */
    private void deleteDayClick(final TrackerTime trackerTime) {
	   final Context context = getActivity();
       AlertDialog.Builder alert = new AlertDialog.Builder(context);

       alert.setTitle(getResources().getString(R.string.confirm_delete));
       alert.setMessage(getResources().getString(R.string.trackerdailyfragment_delete_day));

       alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int whichButton) {
               
        	   TrackerTimeManager trackerTimeMgr = new TrackerTimeManager(context);
        	   // The entry is deleted first and then the list is rebuilt, so the removed row
        	   // disappears, or hints appear if it was the last entry.
        	   trackerTimeMgr.deleteTrackerTime(trackerTime);
        	   
        	   fillListView();
           }
       });

       alert.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int whichButton) {
           }
       });

       alert.show();
   }
}
