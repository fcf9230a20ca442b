/*
 * Shows one day's details in a fragment. Both the day and the screen to return to are read from
 * shared preferences rather than intent extras, so the caller must store them before starting it.
 */
package net.pririto;

import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

import net.pririto.fragments.DailyDetailsFragment;
import net.pririto.utilities.DateUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;

/**
 * The trackers with time on the day stored under SharedPrefsKey_Day.
 */
public class DailyDetailsActivity extends PririToActivity
{
	/**
	 * The day is stored as epoch milliseconds.
	 */
	public static final String SharedPrefsKey_Day = "DailyDetailsActivity_Day";
	public static final String SharedPrefsKey_BackType = "DailyDetailsActivity_BackType";
	public static final int BACKTYPE_MAINACTIVITY = 0;
	public static final int BACKTYPE_WEEKLYDETAILS = 1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - DailyDetailsActivity";

		setContentView(R.layout.activity_fragment);
		// A missing key gives 0, so the day becomes the epoch start.
		Date day = new Date(SharedPreferencesUtilities.getLong(this, SharedPrefsKey_Day, 0));
		getSupportActionBar().setTitle(DateUtilities.getDayAsLocalFormatedString(day, this));

		// On recreation the fragment manager brings the fragment back itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new DailyDetailsFragment()).commit();
		}
	}

	@Override
	protected void back()
	{
		// Any stored value other than BACKTYPE_WEEKLYDETAILS, or no value at all, leads back to
		// the main screen.
		if (SharedPreferencesUtilities.getInt(this, SharedPrefsKey_BackType, BACKTYPE_MAINACTIVITY) == BACKTYPE_WEEKLYDETAILS)
		{
			backTo(new Intent(getApplicationContext(), WeeklyDetailsActivity.class));
		}
		else
		{
			backTo(new Intent(getApplicationContext(), MainActivity.class));
		}
	}
}
