/*
 * Represents a signed duration as separate hours, minutes and seconds, and keeps a Context for
 * building localized text. Arithmetic converts the fields to total milliseconds and rebuilds them
 * through the milliseconds constructor, so results come back normalized. Setters and the component
 * constructors store values exactly as given. Values render as localized long or short text or as
 * a device-format clock time, and order by total milliseconds.
 */
package net.pririto.entities;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

import net.pririto.R;

public class LongTime implements Comparable<LongTime> {
	private int Hours = 0;		
	private int Minutes = 0;
	private int Seconds = 0;
	/**
	 * Every text method reads resources or the time format through this; a null context makes them
	 * throw NullPointerException.
	 */
	private Context context = null;
	
	public LongTime(Context context) {
		this.Hours = 0;
		this.Minutes = 0;
		this.Seconds = 0;
		this.context = context;
	}
	
	public LongTime(Context context, int Hours, int Minutes) {
		this.Hours = Hours;
		this.Minutes = Minutes;
		this.Seconds = 0;
		this.context = context;
	}
	
	public LongTime(Context context, int Hours, int Minutes, int Seconds) {
		this.Hours = Hours;
		this.Minutes = Minutes;
		this.Seconds = Seconds;
		this.context = context;
	}
	
	/**
	 * Integer division truncates toward zero, so negative input gives negative components, e.g.
	 * -90000 ms becomes 0 h, -1 min, -30 s.
	 */
	public LongTime(Context context, long MilliSeconds) {
		this.Seconds = (int) (MilliSeconds / 1000) % 60 ;
		this.Minutes = (int) ((MilliSeconds / (60 * 1000)) % 60);
		this.Hours   = (int) (MilliSeconds / (60 * 60 * 1000));
		this.context = context;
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
		// The long multipliers keep the arithmetic in long, and unnormalized fields still sum
		// correctly, e.g. 0 h 90 min and 1 h 30 min both give 5400000.
		return Seconds * 1000L + Minutes * 1000L * 60 + Hours * 1000L * 60 * 60; 
 	}
	
	public void addTime(long addMilliseconds) {
		LongTime temp = new LongTime(context,this.getMilliSeconds() + addMilliseconds);
		this.Hours = temp.getHours();
		this.Minutes = temp.getMinutes();
		this.Seconds = temp.getSeconds();
	}
	
	/**
	 * A null argument leaves this value unchanged, as in the Time overload below.
	 */
	public void substractTime(LongTime toSubstract) {
		if (toSubstract != null) {
			LongTime temp = new LongTime(context,this.getMilliSeconds() - toSubstract.getMilliSeconds());
			this.Hours = temp.getHours();
			this.Minutes = temp.getMinutes();
			this.Seconds = temp.getSeconds();
		}
	}
	
	public void substractTime(Time toSubstract) {
		if (toSubstract != null) {
			LongTime temp = new LongTime(context,this.getMilliSeconds() - toSubstract.getMilliSeconds());
			this.Hours = temp.getHours();
			this.Minutes = temp.getMinutes();
			this.Seconds = temp.getSeconds();
		}
	}
	
	/**
	 * The hours part is omitted at zero, minutes always appear and seconds never do.
	 */
	public String toLongString() {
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
	
	public String toShortString() {
		String s = "";
		
		if (Hours == 0) {
			s += "";
		} else {
			s += Hours + context.getResources().getString(R.string.short_hour) + " ";
		}
		
		if (Minutes == 0) {
			// Seconds above 30 round a zero-minute value up to the one-minute text; in every other
			// case seconds are dropped.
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
	
	public String toLocalFormatedTime()
	{
		return toLocalFormatedTime(false);
	}
	
	public String toLocalFormatedTime(boolean includePositiveAndNegativeSigns)
	{
		String s = "";
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context.getApplicationContext());
		if (getMilliSeconds() > 0)
		{
			// Date setters are lenient, so hours past 23 roll into the next day and show as the
			// clock hour modulo 24.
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
			Date temp = new Date();
			// For negative durations each component's absolute value is formatted, and the sign
			// appears only as the optional "-" prefix.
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
			s = "";
		}
		return s;
	}

	@Override
	public int compareTo(LongTime another) {
		// Equal totals compare as 0 even when split differently; another must be non-null.
		return (this.getMilliSeconds() == another.getMilliSeconds() ? 0 : (this.getMilliSeconds() > another.getMilliSeconds() ? 1 : -1));
	}
}
