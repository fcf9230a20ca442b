/*
 * Shows one week in detail. It reads the yearweek (yyyyww) that a caller stored in shared
 * preferences, uses it as the action bar title, and hosts a WeeklyDetailsFragment in the fragment
 * container. Going back always leads to MainActivity.
 */
package net.pririto;

import android.content.Intent;
import android.os.Bundle;

import net.pririto.fragments.WeeklyDetailsFragment;
import net.pririto.utilities.DateUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;

/**
 * The days of the week stored under SharedPrefsKey_YearWeek, with their totals.
 */
public class WeeklyDetailsActivity extends PririToActivity
{
	public static final String SharedPrefsKey_YearWeek = "WeeklyDetailsActivity_YearWeek";
	public static final String SharedPrefsKey_BackType = "WeeklyDetailsActivity_BackType";
	public static final int BACKTYPE_MAINACTIVITY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - WeeklyDetailsActivity";

		setContentView(R.layout.activity_fragment);
		// If the key is missing, this is 0, and the title then reads as week 0 of year 0, because
		// the formatter splits 0 into 0 % 100 and 0 / 100.
		int yearWeek = SharedPreferencesUtilities.getInt(this, SharedPrefsKey_YearWeek, 0);
		getSupportActionBar().setTitle(DateUtilities.getYearWeekAsLocalFormatedString(yearWeek, this));

		// This runs only on a fresh start. After a recreation, the fragment manager restores the
		// fragment itself, and adding it again would stack a second copy.
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new WeeklyDetailsFragment()).commit();
		}
	}

	@Override
	protected void back()
	{
		backTo(new Intent(getApplicationContext(), MainActivity.class));
	}
}
