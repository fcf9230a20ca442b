/*
 * Hosts a ViewPager of three tabs, where a tap on a tab view switches page by that view's tag
 * string. It also has an options menu that adds a tracker or starts the settings, backup and
 * purchase screens. From SDK level VersionUtilities.SDK_Marshmallow on, it asks for the location
 * and notification permissions at creation whenever coarse location is not yet granted.
 */
package net.pririto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import net.pririto.entities.Tracker;
import net.pririto.fragments.MainActivityFragmentPagerAdapter;
import net.pririto.managers.TrackerManager;
import net.pririto.utilities.VersionUtilities;

/**
 * The launcher screen: tabs Overview, Day and Week, and the menu that adds a tracker and opens the
 * app's settings, backup and upgrade screens.
 */
public class MainActivity extends PririToActivity
{
	/**
	 * These tags go to setUpTabs, and the click handler hands them to getTabPosition, so they must
	 * match the names the pager adapter knows.
	 */
	public static final String ACTIONBAR_TAB_OVERVIEW = "overview";
	public static final String ACTIONBAR_TAB_DAILY = "daily";
	public static final String ACTIONBAR_TAB_WEEKLY = "weekly";

	private ViewPager pager;
	private MainActivityFragmentPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - MainActivity";

		setContentView(R.layout.activity_tabs);
		// This screen is the one the others return to, so it shows no up arrow.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		pagerAdapter = new MainActivityFragmentPagerAdapter(getSupportFragmentManager(), this);
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		setUpTabs(pager, new String[] { ACTIONBAR_TAB_OVERVIEW, ACTIONBAR_TAB_DAILY, ACTIONBAR_TAB_WEEKLY }, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses the tapped tab view's tag, as text, to find the page index.
				pager.setCurrentItem(pagerAdapter.getTabPosition(v.getTag().toString()));
			}
		});

		// The WiFi scan results need the location permission, and its notification the other
		if (Build.VERSION.SDK_INT >= VersionUtilities.SDK_Marshmallow
			&& checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			// Both permissions are asked together with request code 0. Only the location check
			// decides whether to ask, so once location is granted the notification permission is
			// not asked again here.
			requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS }, 0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.mainmenuaddtracker:
				addTrackerClick();
				return true;

			case R.id.mainmenusettings:
				startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
				return true;

			case R.id.mainmenubackup:
				startActivity(new Intent(getApplicationContext(), BackupRestoreActivity.class));
				return true;

			case R.id.mainmenuupgrade:
				startActivity(new Intent(getApplicationContext(), PurchaseActivity.class));
				return true;

			default:
				// Any other item id goes to the base class.
				return super.onOptionsItemSelected(item);
		}
	}

	// Asks for the name, stores a new tracker of that name, then opens its settings
	private void addTrackerClick()
	{
		askName(getString(R.string.add_tracker), "", new OnTextEnteredListener()
		{
			@Override
			public void onTextEntered(String name)
			{
				// The new tracker's id goes to the settings screen as the TrackerId extra, which
				// TrackerSettingsActivity reads with -1 as its default.
				Tracker tracker = new TrackerManager(context).addTracker(name);

				Intent i = new Intent(getApplicationContext(), TrackerSettingsActivity.class);
				i.putExtra("TrackerId", tracker.getTrackerId());
				startActivity(i);
			}
		});
	}

	@Override
	protected void back()
	{
		// Closes rather than navigating, since the other screens go back to this one.
		finish();
	}
}
