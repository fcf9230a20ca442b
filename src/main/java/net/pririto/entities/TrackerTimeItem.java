/*
 * Represents one tracked span inside a day record, linked by TrackerTimeId. Its overlap tests
 * against other items and against absences return status codes that TrackerTime uses to trim,
 * split or zero spans before summing them. Length and getTime compute the span's duration.
 */
package net.pririto.entities;

import android.content.Context;

import net.pririto.R;

public class TrackerTimeItem {
	private int TrackerTimeItemId;
	private int TrackerTimeId;
	private Time From;
	private Time To;
	
	public TrackerTimeItem(){}
	
	public TrackerTimeItem(Time from, Time to){
		this.From = from;
		this.To = to;
	}
	
	/**
	 * Used when an item is split around an absence, so the new piece keeps the parent day record's
	 * id.
	 */
	public TrackerTimeItem(int trackerTimeId, Time from, Time to){
		this.TrackerTimeId = trackerTimeId;
		this.From = from;
		this.To = to;
	}
	
	public int getTrackerTimeItemId() {
		return TrackerTimeItemId;
	}
	public void setTrackerTimeItemId(int trackerTimeItemId) {
		TrackerTimeItemId = trackerTimeItemId;
	}
	public int getTrackerTimeId() {
		return TrackerTimeId;
	}
	public void setTrackerTimeId(int trackerTimeId) {
		TrackerTimeId = trackerTimeId;
	}
	public Time getFrom() {
		return From;
	}
	public void setFrom(Time from) {
		this.From = from;
	}
	public Time Length(){
		return new Time(this.getTo().getMilliSeconds() - this.getFrom().getMilliSeconds());
	}
	public Time getTo() {
		return To;
	}
	public void setTo(Time to) {
		this.To = to;
	}
	public String getFormattedFromTo(Context context) {
		if ((From != null) && (To != null)){
			return String.format(context.getResources().getString(R.string.from_to), 
					From.toLocalFormatedTime(context),getTo().toLocalFormatedTime(context));
		}else{
			return "";
		}
	}
	/**
	 * Same rules as the absence version, seen from this item: 1 is a partial overlap at the
	 * other's start, 2 means this covers the other (equal spans included), 3 is a partial overlap
	 * at the other's end, and 0 covers the rest, including this lying strictly inside the other.
	 */
	public int getOverLappingStatus(TrackerTimeItem compareTo){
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
	 * Classifies the absence relative to this item, first match wins: 1 the absence covers the
	 * item's start and ends before its end, 2 it lies strictly inside, 3 it starts inside and
	 * covers the end, 4 it covers the whole item. An absence equal to the item fails the first
	 * three and gives 4; 10:00-10:30 inside 08:00-12:00 gives 2.
	 */
	public int getOverLappingStatus(TrackerTimeAbsence absence){
		if ((absence.getFrom().getMilliSeconds() <= this.From.getMilliSeconds()) &&
			(absence.getTo().getMilliSeconds()	>= this.From.getMilliSeconds()) &&
			(absence.getTo().getMilliSeconds() < this.To.getMilliSeconds())) {
			// one spot of overlaping
			return 1;
		}else if ((absence.getFrom().getMilliSeconds() > this.From.getMilliSeconds()) &&
				  (absence.getFrom().getMilliSeconds() < this.To.getMilliSeconds()) &&
				  (absence.getTo().getMilliSeconds() < this.To.getMilliSeconds())){
			// two spots of overlaping
			return 2;
		}else if ((absence.getFrom().getMilliSeconds() > this.From.getMilliSeconds()) &&
				  (absence.getFrom().getMilliSeconds() <= this.To.getMilliSeconds()) &&
				  (absence.getTo().getMilliSeconds() >= this.To.getMilliSeconds())){
			// one spot of overlaping
			return 3;
		}else if ((absence.getFrom().getMilliSeconds() <= this.From.getMilliSeconds()) &&
				  (absence.getTo().getMilliSeconds() >= this.To.getMilliSeconds())	   ){
			// full overlap, remove item
			return 4;
		}else{
			// Includes absences ending before the item starts or beginning after it ends, which
			// leave the item unchanged.
			return 0;
		}
	}
	/**
	 * Returns null when either end is missing; otherwise a new Time of To minus From, leaving both
	 * ends untouched.
	 */
	public Time getTime() {
		Time retVal = null;
		if ((From != null) && (To != null)){
			retVal = new Time(To.getMilliSeconds());
			retVal.substractTime(From);
		}
		return retVal;
	}
}
