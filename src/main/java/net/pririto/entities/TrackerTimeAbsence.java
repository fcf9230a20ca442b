/*
 * Holds an absence recorded against one day record, with a name and From/To times. It can classify
 * how it overlaps another absence or a time item, returning a status code that TrackerTime uses to
 * decide which span to trim. Length and display formatting work from the same two times.
 */
package net.pririto.entities;

import android.content.Context;

import net.pririto.R;

public class TrackerTimeAbsence {
	private int TrackerTimeAbsenceId;
	private int TrackerTimeId;
	private String Name;
	private Time From;
	private Time To;
	
	public TrackerTimeAbsence(){}
	
	public TrackerTimeAbsence(String name, Time from, Time to){
		Name = name;
		From = from;
		To = to;
	}
	
	public int getTrackerTimeAbsenceId() {
		return TrackerTimeAbsenceId;
	}
	public void setTrackerTimeAbsenceId(int trackerTimeAbsenceId) {
		TrackerTimeAbsenceId = trackerTimeAbsenceId;
	}
	public int getTrackerTimeId() {
		return TrackerTimeId;
	}
	public void setTrackerTimeId(int trackerTimeId) {
		TrackerTimeId = trackerTimeId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public Time getFrom() {
		return From;
	}
	public void setFrom(Time from) {
		this.From = from;
	}
	/**
	 * Both ends must be set; the result is To minus From in milliseconds and is negative if To is
	 * earlier.
	 */
	public Time Length(){
		return new Time(this.getTo().getMilliSeconds() - this.getFrom().getMilliSeconds());
	}
	public Time getTo() {
		return To;
	}
	public void setTo(Time to) {
		this.To = to;
	}
	/**
	 * Classifies from this absence's side, checking the codes in order: 1 when this starts no
	 * later than the other and ends inside it (ends touching counts), 2 when this starts no later
	 * and ends at or after the other's end, 3 when this starts after the other but no later than
	 * its end and reaches its end, otherwise 0. So 09:00-10:00 against 09:30-11:00 is 1, and this
	 * lying strictly inside the other is 0.
	 */
	public int getOverLappingStatus(TrackerTimeAbsence compareTo){
		if ((this.From.getMilliSeconds() <= compareTo.From.getMilliSeconds()) &&
				(this.To.getMilliSeconds() >= compareTo.From.getMilliSeconds()) &&
				(this.To.getMilliSeconds() < compareTo.To.getMilliSeconds())){
			// one spot of overlaping
			return 1;
		}else if ((this.From.getMilliSeconds() <= compareTo.From.getMilliSeconds()) &&
				(this.To.getMilliSeconds() > compareTo.From.getMilliSeconds()) &&
				(this.To.getMilliSeconds() >= compareTo.To.getMilliSeconds())){
			// two spots of overlaping
			return 2;
		}else if ((this.From.getMilliSeconds() > compareTo.From.getMilliSeconds()) &&
				(this.From.getMilliSeconds() <= compareTo.To.getMilliSeconds()) &&
				(this.To.getMilliSeconds() >= compareTo.To.getMilliSeconds())){
			// one spot of overlaping
			return 3;
		}else{
			// no overlapping
			return 0;
		}
	}
	/**
	 * Same three rules and order as the absence comparison, applied to a time item's From and To
	 * through its getters; both objects must have both ends set.
	 */
	public int getOverLappingStatus(TrackerTimeItem compareTo){
		if ((this.From.getMilliSeconds() <= compareTo.getFrom().getMilliSeconds()) &&
				(this.To.getMilliSeconds() >= compareTo.getFrom().getMilliSeconds()) &&
				(this.To.getMilliSeconds() < compareTo.getTo().getMilliSeconds())){
			// one spot of overlaping
			return 1;
		}else if ((this.From.getMilliSeconds() <= compareTo.getFrom().getMilliSeconds()) &&
				(this.To.getMilliSeconds() > compareTo.getFrom().getMilliSeconds()) &&
				(this.To.getMilliSeconds() >= compareTo.getTo().getMilliSeconds())){
			// two spots of overlaping
			return 2;
		}else if ((this.From.getMilliSeconds() > compareTo.getFrom().getMilliSeconds()) &&
				(this.From.getMilliSeconds() <= compareTo.getTo().getMilliSeconds()) &&
				(this.To.getMilliSeconds() >= compareTo.getTo().getMilliSeconds())){
			// one spot of overlaping
			return 3;
		}else{
			// no overlapping
			return 0;
		}
	}
	/**
	 * Returns an empty string unless both ends are set.
	 */
	public String getFormattedFromTo(Context context) {
		if ((From != null) && (To != null)){
			return String.format(context.getResources().getString(R.string.from_to), 
					From.toLocalFormatedTime(context),getTo().toLocalFormatedTime(context));
		}else{
			return "";
		}
	}
}
