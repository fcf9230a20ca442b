/*
 * Supplies the three main-screen pages (overview, daily and weekly) to a ViewPager, together with
 * their localized titles. getItem, getPageTitle and getTabPosition must keep the same position
 * order, or tabs and pages will not match.
 */
package net.pririto.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.pririto.MainActivity;
import net.pririto.R;

public class MainActivityFragmentPagerAdapter extends FragmentPagerAdapter
{
	private Context context;

	
	public MainActivityFragmentPagerAdapter(FragmentManager fm, Context context)
	{
		super(fm);
		
		this.context = context;
	}


	@Override
	public int getCount()
	{
		return 3;
	}

	
	@Override
	public Fragment getItem(int position)
	{
		Fragment retVal = null;
		
		// Each call builds a new fragment, and positions outside 0 to 2 yield null.
		switch ( position )
		{
			case 0:
				retVal = new OverviewFragment();
				break;
				
			case 1:
				retVal = new DailyOverviewFragment();
				break;
				
			case 2:
				retVal = new WeeklyOverviewFragment();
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
				retVal = this.context.getApplicationContext().getString(R.string.overview);
				break;
				
			case 1:
				retVal = this.context.getApplicationContext().getString(R.string.day);
				break;
				
			case 2:
				retVal = this.context.getApplicationContext().getString(R.string.week);
				break;
		}
		
		return retVal;
	}


	/**
	 * POSITION_NONE tells the ViewPager that no page keeps its position, so notifyDataSetChanged
	 * makes it rebuild every page.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}


	/**
	 * Maps an action bar tab tag to a page position. An unknown tag falls back to 0, the overview
	 * page.
	 */
	public int getTabPosition(String tag)
	{
		int retVal = 0;
		
		if ( tag.equals(MainActivity.ACTIONBAR_TAB_OVERVIEW) )
			retVal = 0;
		else if ( tag.equals(MainActivity.ACTIONBAR_TAB_DAILY) )
			retVal = 1;
		else if ( tag.equals(MainActivity.ACTIONBAR_TAB_WEEKLY) )
			retVal = 2;
		
		return retVal;
	}
}
