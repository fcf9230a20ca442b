/*
 * Converts a year-week into the Date of the first day of that calendar week and the Date six days
 * later. The year-week can be given as an int, a yyyyww-style string, or a separate year and week,
 * and the int and string forms both end in process(year, week).
 */
package net.pririto.entities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YearWeek
{
	private Date firstDay = null;
	private Date lastDay = null;
	
	
	public YearWeek(int yearweek)
	{
		process(yearweek);
	}

	public YearWeek(int year, int week)
	{
		process(year, week);
	}

	public YearWeek(String yearweek)
	{
		process(yearweek);
	}
	
	
	public Date getFirstDayOfWeek() { return firstDay; }
	public Date getLastDayOfWeek() { return lastDay; }

	
	/**
	 * The first four characters are the year and the rest are the week, so "201512" gives year
	 * 2015 and week 12. Non-digit text throws NumberFormatException.
	 */
	private void process(String yearweek)
	{
		int year = Integer.parseInt(yearweek.substring(0,4));
		int week = Integer.parseInt(yearweek.substring(4));
		process(year, week);
	}

	private void process(int yearweek)
	{
		process(Integer.toString(yearweek));
	}

	private void process(int year, int week)
	{
		// Starts from the current moment, moves to midnight and to the locale's first day of the
		// week, then sets the week and the year. lastDay is six days after firstDay.
		Calendar cal = new GregorianCalendar();
		
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		cal.set(Calendar.WEEK_OF_YEAR, week);
		cal.set(Calendar.YEAR, year);
		
		this.firstDay = cal.getTime();
		cal.add(Calendar.DAY_OF_MONTH, 6);
		this.lastDay = cal.getTime();
	}
}
