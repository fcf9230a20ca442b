/*
 * Supplies the two pages of a single tracker's screen, daily then weekly, to a ViewPager with
 * their localized titles. getItem, getPageTitle and getTabPosition all share this order.
 */
package net.pririto.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.pririto.R;
import net.pririto.TrackerActivity;

public class TrackerActivityFragmentPagerAdapter extends FragmentPagerAdapter
{
	private Context context;

	
	public TrackerActivityFragmentPagerAdapter(FragmentManager fm, Context context)
	{
		super(fm);
		
		this.context = context;
	}


	@Override
	public int getCount()
	{
		return 2;
	}

	
	@Override
	public Fragment getItem(int position)
	{
		Fragment retVal = null;
		
		// Builds a new fragment on each call, and positions other than 0 and 1 give null.
		switch ( position )
		{
			case 0:
				retVal = new TrackerDailyFragment();
				break;
				
			case 1:
				retVal = new TrackerWeeklyFragment();
				break;
		}
		
		return retVal;
	}
	

	@Override
	public CharSequence getPageTitle(int position)
	{
		String retVal = null;
		
		switch ( position )
		{
			case 0:
				retVal = this.context.getApplicationContext().getString(R.string.day);
				break;
				
			case 1:
				retVal = this.context.getApplicationContext().getString(R.string.week);
				break;
		}
		
		return retVal;
	}


	/**
	 * POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}


	/**
	 * An unknown tab tag falls back to the daily page at position 0.
	 */
	public int getTabPosition(String tag)
	{
		int retVal = 0;
		
		if ( tag.equals(TrackerActivity.ACTIONBAR_TAB_DAILY) )
			retVal = 0;
		else if ( tag.equals(TrackerActivity.ACTIONBAR_TAB_WEEKLY) )
			retVal = 1;
		
		return retVal;
	}
}
