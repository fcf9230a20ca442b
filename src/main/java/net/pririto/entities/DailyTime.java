/*
 * Pairs a day with an accumulated LongTime total; addTime adds milliseconds in place to the held
 * LongTime, which must therefore be non-null.
 */
package net.pririto.entities;

import java.util.Date;

public class DailyTime {
	private Date day;
	private LongTime time;
	
	public DailyTime(Date day, LongTime time) {
		this.day = day;
		this.time = time;
	}

	public Date getDay() {
		return day;
	}
	public void setDay(Date day) {
		this.day = day;
	}
	public LongTime getTime() {
		return time;
	}
	public void setTime(LongTime time) {
		this.time = time;
	}
	public void addTime(long milliseconds) {
		time.addTime(milliseconds);
	}
}
