/*
 * Holds accumulated time for one year-week number, kept in a LongTime that addTime adds durations
 * to. Instances are ordered by yearweek alone, and the held time plays no part in comparison.
 */
package net.pririto.entities;

import java.util.Comparator;

public class WeeklyTime implements Comparator<WeeklyTime>, Comparable<WeeklyTime>
{
	private int yearweek;
	private LongTime time;


	public WeeklyTime(int yearweek, LongTime time)
	{
		super();

		this.yearweek = yearweek;
		this.time = time;
	}

	public int getYearWeek() { return yearweek; }
	public void setYearWeek(int yearweek) { this.yearweek = yearweek; }
	
	public LongTime getTime() { return time; }
	public void setTime(LongTime time) { this.time = time; }


	/**
	 * Delegates to the held LongTime, so the time given to the constructor must be non-null before
	 * this is called.
	 */
	public void addTime(long duration) 
	{
		time.addTime(duration);
	}


	@Override
	public int compareTo(WeeklyTime another) 
	{
		return this.compare(this,another);
	}


	/**
	 * Orders ascending by yearweek: comparing 201503 with 201501 gives 2, so the later week sorts
	 * after the earlier one.
	 */
	@Override
	public int compare(WeeklyTime first, WeeklyTime second) 
	{
		return ( first.yearweek - second.yearweek );
	}


}
