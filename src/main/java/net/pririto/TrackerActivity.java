/*
 * Shows one tracker, whose name is the title, with Day and Week tabs in a ViewPager. The tracker
 * comes from the TrackerId intent extra. The public trackerId field is how the tab fragments learn
 * which tracker to show. Going back always returns to the main screen.
 */
package net.pririto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.pririto.fragments.TrackerActivityFragmentPagerAdapter;
import net.pririto.managers.TrackerManager;

/**
 * One tracker: its days on the Day tab and its weekly totals on the Week tab.
 */
public class TrackerActivity extends PririToActivity
{
	/**
	 * These tags go to setUpTabs and are mapped back to pages by getTabPosition.
	 */
	public static final String ACTIONBAR_TAB_DAILY = "daily";
	public static final String ACTIONBAR_TAB_WEEKLY = "weekly";

	/**
	 * Read by the tab fragments; it is -1 when the extra is missing.
	 */
	public int trackerId;

	private ViewPager pager;
	private TrackerActivityFragmentPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - TrackerActivity";

		// Set before the fragments attach, as they read it in onActivityCreated
		trackerId = getIntent().getIntExtra("TrackerId", -1);

		setContentView(R.layout.activity_tabs);
		// A missing extra gives -1, which is looked up as it is.
		getSupportActionBar().setTitle(new TrackerManager(this).getTracker(trackerId).getName());

		pagerAdapter = new TrackerActivityFragmentPagerAdapter(getSupportFragmentManager(), this);
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		setUpTabs(pager, new String[] { ACTIONBAR_TAB_DAILY, ACTIONBAR_TAB_WEEKLY }, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pager.setCurrentItem(pagerAdapter.getTabPosition(v.getTag().toString()));
			}
		});
	}

	@Override
	protected void back()
	{
		// Unlike the settings screens, which just close, this one returns to the main screen.
		backTo(new Intent(getApplicationContext(), MainActivity.class));
	}
}
