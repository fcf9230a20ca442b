/*
 * Lists weekly time totals for the host PririToActivity, rebuilding the list on every resume. In
 * the basic version the list is empty apart from one upgrade footer that opens PurchaseActivity.
 * Other versions load weeks from ReportManager within the version limit. Tapping a week row whose
 * tag parses as a non-negative int stores that week and a back type in shared preferences, then
 * opens WeeklyDetailsActivity, whose fragment reads the week back from there.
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

import net.pririto.PurchaseActivity;
import net.pririto.R;
import net.pririto.WeeklyDetailsActivity;
import net.pririto.PririToActivity;
import net.pririto.adapters.WeeklyOverviewListAdapter;
import net.pririto.entities.WeeklyTime;
import net.pririto.managers.ReportManager;
import net.pririto.utilities.LimitUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;
import net.pririto.utilities.UpgradeUtilities;

public class WeeklyOverviewFragment extends ListFragment {
	
	WeeklyOverviewListAdapter listAdapter;
	/**
	 * Footer tag; clicks compare against it by identity, which holds because the footer stores
	 * this very String.
	 */
	private static final String upgradeTag = "upgrade";

    public WeeklyOverviewFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        fillListView();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        String tag = v.getTag().toString();
        
        // Unlike the tracker fragments, this one passes no tracker id to the purchase screen.
        if (tag == upgradeTag) {
			Intent i = new Intent(getActivity().getApplicationContext(), PurchaseActivity.class);
			startActivity(i);
        }
        else {
        	// Stays -1 when the tag is not an integer, and then no screen opens; tag "5" would
        	// store yearWeek 5 and open the details screen.
        	int yearWeek = -1;
        	
        	try {
        		yearWeek = Integer.parseInt(tag);
        	}
        	catch(NumberFormatException ignored) {
        	}

        	if (yearWeek >= 0) {
	            // Both values go to shared preferences, where WeeklyDetailsFragment looks for the
	            // week when its own field is 0.
	            SharedPreferencesUtilities.setInt(getActivity(), WeeklyDetailsActivity.SharedPrefsKey_BackType, WeeklyDetailsActivity.BACKTYPE_MAINACTIVITY); 
	            SharedPreferencesUtilities.setInt(getActivity(), WeeklyDetailsActivity.SharedPrefsKey_YearWeek, yearWeek); 
	        	
	            Intent i = new Intent(getActivity().getApplicationContext(), WeeklyDetailsActivity.class);
	        	startActivity(i);
        	}
        }
    }
    
    public void fillListView() {
    	
    	Context context = getActivity();

    	ArrayList<WeeklyTime> weeklyTimeList = new ArrayList<WeeklyTime>();

        // The cast assumes the host is PririToActivity, whose application object provides the
        // version type and the limit.
        PririToActivity activity = (PririToActivity)getActivity();

    	// Check to see if the weekly view should be truncated
    	if (activity.application.getVersionType() == UpgradeUtilities.VERSIONTYPE_BASIC) {
    		// Keeps repeated resumes from adding a second footer.
    		if (getListView().getFooterViewsCount() == 0) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				View footerView = inflater.inflate(R.layout.listviewupgradefooter, null, false);
				this.getListView().addFooterView(footerView);
				footerView.setTag(upgradeTag);
	        	
	        	TextView tv = (TextView)footerView.findViewById(R.id.listviewupgradetitle);
	        	tv.setText(getResources().getString(R.string.weekly_view_not_available_in_this_version));
	        	
	        	tv = (TextView)footerView.findViewById(R.id.listviewupgradesubtitle);
	        	tv.setText(getResources().getString(R.string.click_to_upgrade));
	    	}
    	}
    	else {
    		ReportManager mgr = new ReportManager(context);    
            weeklyTimeList = mgr.getWeeklyTime(LimitUtilities.GetTrackerLimit(activity.application));
    	}
    	
        // A new adapter is set on every load; in the basic version its list is empty.
        listAdapter = new WeeklyOverviewListAdapter(context, getActivity(), weeklyTimeList);
        this.setListAdapter(listAdapter);
    }
}
