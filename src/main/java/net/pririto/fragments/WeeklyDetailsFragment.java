/*
 * Shows the daily totals of one week, chosen by the public yearWeek field. When that field is 0,
 * the week is read from shared preferences under WeeklyDetailsActivity's key. If no week is
 * available either way, it starts MainActivity and finishes its host. Tapping a row whose tag
 * parses as a non-negative long stores that day and a back type, then opens DailyDetailsActivity.
 */
package net.pririto.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.pririto.DailyDetailsActivity;
import net.pririto.MainActivity;
import net.pririto.WeeklyDetailsActivity;
import net.pririto.adapters.DailyOverviewListAdapter;
import net.pririto.entities.DailyTime;
import net.pririto.managers.ReportManager;
import net.pririto.utilities.SharedPreferencesUtilities;

public class WeeklyDetailsFragment extends ListFragment {
	
	/**
	 * Zero means no week is chosen, so onResume falls back to shared preferences.
	 */
	public int yearWeek;
	DailyOverviewListAdapter listAdapter;

	public WeeklyDetailsFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Restore instance state if we are restoring from the program being destroyed and restored while in the background
    	if (yearWeek == 0)
    		yearWeek = SharedPreferencesUtilities.getInt(getActivity(), WeeklyDetailsActivity.SharedPrefsKey_YearWeek, 0);
    	
    	// No selected weekly tracked time to view so start the Main Activity
    	if (yearWeek == 0) {
            Intent i = new Intent(getActivity().getApplicationContext(), MainActivity.class);
            startActivity(i);
            getActivity().finish();
    	}
    	else
    		fillListView();
    }
    
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        
    	// Stays -1 when the tag is not numeric, and then nothing is stored or opened.
    	long day = -1;
    	
    	try {
    		day = Long.parseLong(v.getTag().toString());
    	}
    	catch(NumberFormatException ignored) {
    	}

    	if (day >= 0) {
            // DailyDetailsActivity gets the day through shared preferences rather than intent
            // extras, so both values are written before it starts.
            SharedPreferencesUtilities.setInt(getActivity(), DailyDetailsActivity.SharedPrefsKey_BackType, DailyDetailsActivity.BACKTYPE_WEEKLYDETAILS);
            SharedPreferencesUtilities.setLong(getActivity(), DailyDetailsActivity.SharedPrefsKey_Day, day); 
        	
            Intent i = new Intent(getActivity().getApplicationContext(), DailyDetailsActivity.class);
        	startActivity(i);
    	}
    }
    
    private void fillListView() {
        
    	Context context = getActivity();
    	
        ReportManager mgr = new ReportManager(context);    
        ArrayList<DailyTime> dailyTimeList = mgr.getDailyTime(yearWeek);

        listAdapter = new DailyOverviewListAdapter(context, getActivity(), dailyTimeList);
        this.setListAdapter(listAdapter);
    }   
}
