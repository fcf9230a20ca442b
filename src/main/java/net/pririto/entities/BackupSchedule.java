/*
 * Holds one on/off flag per weekday for the scheduled backup and turns them into arrays and a
 * display string. getDays and getValues return parallel arrays in the same Monday-first order, and
 * setValues reads that order back. Index i therefore means the same day in all three. The context
 * is used only to fetch the "never" text in toString.
 */
package net.pririto.entities;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import net.pririto.R;

/**
 * The weekdays on which the scheduled backup runs. All days start off.
 */
public class BackupSchedule
{
	private boolean Monday;
	private boolean Tuesday;
	private boolean Wednesday;
	private boolean Thursday;
	private boolean Friday;
	private boolean Saturday;
	private boolean Sunday;

	private Context context;

	public BackupSchedule(Context context)
	{
		this.context = context;
	}

	public boolean getMonday() { return Monday; }
	public void setMonday(boolean monday) { Monday = monday; }
	public boolean getTuesday() { return Tuesday; }
	public void setTuesday(boolean tuesday) { Tuesday = tuesday; }
	public boolean getWednesday() { return Wednesday; }
	public void setWednesday(boolean wednesday) { Wednesday = wednesday; }
	public boolean getThursday() { return Thursday; }
	public void setThursday(boolean thursday) { Thursday = thursday; }
	public boolean getFriday() { return Friday; }
	public void setFriday(boolean friday) { Friday = friday; }
	public boolean getSaturday() { return Saturday; }
	public void setSaturday(boolean saturday) { Saturday = saturday; }
	public boolean getSunday() { return Sunday; }
	public void setSunday(boolean sunday) { Sunday = sunday; }

	/**
	 * The days in Monday to Sunday order, as Calendar day constants and their on/off values.
	 */
	public int[] getDays()
	{
		return new int[] { Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
	}

	public boolean[] getValues()
	{
		return new boolean[] { Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday };
	}

	/**
	 * The array needs at least seven entries: index 0 is Monday and index 6 is Sunday, as
	 * getValues writes them. A shorter array throws ArrayIndexOutOfBoundsException after the
	 * earlier days have already been set.
	 */
	public void setValues(boolean[] values)
	{
		Monday = values[0];
		Tuesday = values[1];
		Wednesday = values[2];
		Thursday = values[3];
		Friday = values[4];
		Saturday = values[5];
		Sunday = values[6];
	}

	/**
	 * The short names of the scheduled days, e.g. "Mon, Sun", or never when no day is on.
	 */
	@Override
	public String toString()
	{
		// getShortWeekdays is indexed by the Calendar constants (SUNDAY is 1 through SATURDAY 7,
		// and index 0 is empty). That is why names[days[i]] picks the right name despite the
		// Monday-first order. The names follow the default locale.
		String[] names = new DateFormatSymbols().getShortWeekdays();
		int[] days = getDays();
		boolean[] values = getValues();
		String retval = "";
		for (int i = 0; i < days.length; i++)
		{
			if (values[i])
			{
				// The separator is added only once retval already holds a name, so the string
				// never starts with a comma.
				retval += (retval.length() == 0 ? "" : ", ") + names[days[i]];
			}
		}
		// The text is built in the default locale, but the "never" fallback comes from the app's
		// resources.
		return retval.length() == 0 ? context.getString(R.string.never) : retval;
	}
}
