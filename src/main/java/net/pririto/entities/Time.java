/*
 * Represents a time of day or a signed duration as separate hours, minutes and seconds. It holds
 * no Context, so its text methods take one as a parameter. addTime and substractTime go through
 * total milliseconds and back through the milliseconds constructor, leaving normalized fields.
 * Setters and the component constructors store values as given, and values order by total
 * milliseconds.
 */
package net.pririto.entities;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

import net.pririto.R;

public class Time implements Comparable<Time> {
	private int Hours = 0;		
	private int Minutes = 0;
	private int Seconds = 0;

	public Time() {
		this.Hours = 0;
		this.Minutes = 0;
		this.Seconds = 0;
	}
	
	public Time(int Hours, int Minutes) {
		this.Hours = Hours;
		this.Minutes = Minutes;
		this.Seconds = 0;
	}
	
	public Time(int Hours, int Minutes, int Seconds) {
		this.Hours = Hours;
		this.Minutes = Minutes;
		this.Seconds = Seconds;
	}
	
	/**
	 * Splits a millisecond count, e.g. 3725000 ms becomes 1 h, 2 min, 5 s; negative input yields
	 * negative components because division truncates toward zero.
	 */
	public Time(long MilliSeconds) {
		this.Seconds = (int) (MilliSeconds / 1000) % 60 ;
		this.Minutes = (int) ((MilliSeconds / (60 * 1000)) % 60);
		this.Hours   = (int) (MilliSeconds / (60 * 60 * 1000));
	}
	
	/**
	 * Takes the time of day in the default time zone; a null date leaves 0:00:00.
	 */
	public Time(Date date)
	{
		if (date != null)
		{
			this.Hours = date.getHours();
			this.Minutes = date.getMinutes();
			this.Seconds = date.getSeconds();
		}
	}
			
	public int getHours() {
		return Hours;
	}
	public void setHours(int hours) {
		Hours = hours;
	}
	public int getMinutes() {
		return Minutes;
	}
	public void setMinutes(int minutes) {
		Minutes = minutes;
	}
	public int getSeconds() {
		return Seconds;
	}
	public void setSeconds(int seconds) {
		Seconds = seconds;
	}
	
	public long getMilliSeconds() {
		// Sums the fields regardless of normalization, e.g. 1 h 30 min 15 s gives 5415000.
		return Seconds * 1000 + Minutes * 1000 * 60 + Hours * 1000 * 60 * 60; 
 	}
	
	public void addTime(long addMilliseconds) {
		Time temp = new Time(this.getMilliSeconds() + addMilliseconds);
		this.Hours = temp.getHours();
		this.Minutes = temp.getMinutes();
		this.Seconds = temp.getSeconds();
	}
	
	/**
	 * A null argument changes nothing; 0 h 45 min minus 1 h leaves 0 h, -15 min, 0 s.
	 */
	public void substractTime(Time toSubstract) {
		if (toSubstract != null) {
			Time temp = new Time(this.getMilliSeconds() - toSubstract.getMilliSeconds());
			this.Hours = temp.getHours();
			this.Minutes = temp.getMinutes();
			this.Seconds = temp.getSeconds();
		}
	}
	
	/**
	 * The hours part is omitted at zero, minutes always appear, and seconds are never shown.
	 */
	public String toLongString(Context context) {
		String s = "";
		if (Hours == 0) {
			s += "";
		} else if (Hours == 1) {
			s += context.getResources().getString(R.string.one_hour) + " ";
		} else {
			s += Hours +" "+context.getResources().getString(R.string.several_hours)+" "; 	
		}
		
		if (Minutes == 0) {
			s += context.getResources().getString(R.string.zero_minutes);
		} else if (Minutes == 1) {
			s += context.getResources().getString(R.string.one_minute);
		} else {
			s += Minutes+" "+context.getResources().getString(R.string.several_minutes);
		}
		
		return s;
	}
	
	public String toShortString(Context context) {
		String s = "";
		
		if (Hours == 0) {
			s += "";
		} else {
			s += Hours + context.getResources().getString(R.string.short_hour) + " ";
		}
		
		if (Minutes == 0) {
			// A zero-minute value with more than 30 seconds shows the one-minute text.
			if (Seconds > 30) { 
				s += context.getResources().getString(R.string.short_one_minute);
			} else {
				s += context.getResources().getString(R.string.short_zero_minutes);
			}
		} else {
			s += Minutes + context.getResources().getString(R.string.short_min);
		}
		
		return s;
	}
	
	public String toLocalFormatedTime(Context context)
	{
		return toLocalFormatedTime(context,false);
	}
	
	public String toLocalFormatedTime(Context context, boolean includePositiveAndNegativeSigns)
	{
		String s = "";
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context.getApplicationContext());
		if (getMilliSeconds() > 0)
		{
			// Starts from today's date and formats only its time of day; lenient setters carry
			// hours past 23 into the next day.
			Date temp = new Date();
			temp.setHours(Hours);
			temp.setMinutes(Minutes);
			temp.setSeconds(Seconds);
			if (includePositiveAndNegativeSigns)
			{
				s = "+" + timeFormat.format(temp);
			}
			else
			{
				s = timeFormat.format(temp);
			}
		}
		else if (getMilliSeconds() < 0)
		{
			// Negative values format each component's absolute value, leaving the sign to the
			// optional "-" prefix.
			Date temp = new Date();
			temp.setHours(Math.abs(Hours));
			temp.setMinutes(Math.abs(Minutes));
			temp.setSeconds(Math.abs(Seconds));
			if (includePositiveAndNegativeSigns)
			{
				s = "-" + timeFormat.format(temp);
			}
			else
			{
				s = timeFormat.format(temp);
			}
		}
		else
		{
			// A zero total yields an empty string in both signed and unsigned modes.
			s = "";
		}
		return s;
	}
	
	@Override
	public int compareTo(Time another) {
		// Compares total milliseconds, so 0 h 60 min equals 1 h 0 min; another must be non-null.
		return (this.getMilliSeconds() == another.getMilliSeconds() ? 0 : (this.getMilliSeconds() > another.getMilliSeconds() ? 1 : -1));
	}
}
