/*
 * Lists total tracked time per day and opens DailyDetailsActivity for a tapped day. fillListView
 * runs on every resume and asks ReportManager for daily totals within the app's tracker limit. On
 * the basic version it appends an upgrade footer when more days exist than were returned. The
 * chosen day is handed over through shared preferences under the key DailyDetailsFragment reads on
 * resume, not through intent extras.
 */
package net.pririto.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pririto.DailyDetailsActivity;
import net.pririto.PurchaseActivity;
import net.pririto.R;
import net.pririto.PririToActivity;
import net.pririto.PririToApp;
import net.pririto.adapters.DailyOverviewListAdapter;
import net.pririto.entities.DailyTime;
import net.pririto.managers.ReportManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.utilities.LimitUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;
import net.pririto.utilities.UpgradeUtilities;

public class DailyOverviewFragment extends ListFragment
{
	/**
	 * Tag set on the upgrade footer, so that clicks on the footer can be told apart from clicks on
	 * day rows.
	 */
	private static final String upgradeTag = "upgrade";

	
	public PririToApp application;
	
	DailyOverviewListAdapter listAdapter;


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onResume()
	{
		super.onResume();
		
		fillListView();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}



	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		String tag = v.getTag().toString();
		
		// The footer's tag is this same String instance, and toString on a String returns itself,
		// so the reference comparison matches the footer.
		if ( tag == DailyOverviewFragment.upgradeTag )
		{
			Intent i = new Intent(getActivity().getApplicationContext(), PurchaseActivity.class);
			startActivity(i);
		}
		else
		{
			long day = -1;
			
			// Day rows carry the day as epoch milliseconds, the form DailyDetailsFragment turns
			// back into a Date. A non-numeric tag leaves -1, and nothing happens.
			try { day = Long.parseLong(tag); }
			catch (NumberFormatException ex) { }
			
			if ( day >= 0 )
			{
				SharedPreferencesUtilities.setInt(getActivity(), DailyDetailsActivity.SharedPrefsKey_BackType, DailyDetailsActivity.BACKTYPE_MAINACTIVITY);
				SharedPreferencesUtilities.setLong(getActivity(), DailyDetailsActivity.SharedPrefsKey_Day, day);

				Intent i = new Intent(getActivity().getApplicationContext(), DailyDetailsActivity.class);
				startActivity(i);
			}
		}
	}



	public void fillListView()
	{
		Context context = getActivity();
		// The host must be a PririToActivity, because its application field supplies the tracker
		// limit and the version type.
		PririToActivity activity = (PririToActivity)getActivity();
		
		ReportManager reportMgr = new ReportManager(context);
		ArrayList<DailyTime> dailyTimeList = reportMgr.getDailyTime( LimitUtilities.GetTrackerLimit(activity.application) );

        if ( activity.application.getVersionType() == UpgradeUtilities.VERSIONTYPE_BASIC )
        {
        	TrackerTimeManager trackerTimeMgr = new TrackerTimeManager(context);
    		int noOfDays = trackerTimeMgr.getNoOfDays();
    		
    		// If getNoOfDays gives 12 and the list holds 7, the footer is shown. If both are 7, it
    		// is not shown.
    		if ( noOfDays > dailyTimeList.size() )
    		{
    			// We only want to add the footer view once...
    			if ( this.getListView().getFooterViewsCount() == 0 )
    			{
        			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        			View footerView = inflater.inflate( R.layout.listviewupgradefooter, null, false );
        			this.getListView().addFooterView(footerView);
					footerView.setTag(upgradeTag);
					TextView tv = (TextView)footerView.findViewById(R.id.listviewupgradetitle);
					tv.setText(this.getResources().getString(R.string.this_version_showing_last_7_days));
    			}
    		}
        }
		
		// A new adapter replaces the old one on each call, so the list reflects the data read just
		// above.
		listAdapter = new DailyOverviewListAdapter(context, getActivity(), dailyTimeList);
		setListAdapter(listAdapter);
	}

}
