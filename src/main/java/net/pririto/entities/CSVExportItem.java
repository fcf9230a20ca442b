/*
 * Holds one row of data for CSV export: a name, a calendar day and three Time values for start,
 * end and tracked duration. The day can also be rendered through DateUtilities for the device
 * locale.
 */
package net.pririto.entities;

import android.content.Context;

import java.util.Date;

import net.pririto.utilities.DateUtilities;

public class CSVExportItem {
	private String Name = null;
	private Date Day = null;
	private Time From = null;
	private Time To = null;
	private Time TrackedTime = null;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public Date getDay() {
		// Returns a fresh midnight copy, so callers cannot change the stored day; throws
		// NullPointerException if setDay was never called.
		return new Date(Day.getYear(),Day.getMonth(),Day.getDate());
	}
	public String getDayAsFormatedString(Context context) {
		return DateUtilities.getDayAsLocalFormatedString(Day, context);
	}
	public void setDay(Date day) {
		// Keeps only year, month and day in a new Date, dropping the time of day of the argument.
		Day = new Date(day.getYear(),day.getMonth(),day.getDate());
	}
	public Time getFrom() {
		return From;
	}
	public void setFrom(Time from) {
		From = from;
	}
	public Time getTo() {
		return To;
	}
	public void setTo(Time to) {
		To = to;
	}
	public Time getTrackedTime() {
		return TrackedTime;
	}
	public void setTrackedTime(Time trackedTime) {
		TrackedTime = trackedTime;
	}
}
