/*
 * Describes a named absence span for a tracker, identified by its own id and the tracker id, with
 * From and To times. The Context given at construction is kept in a field, though the formatting
 * method uses the context passed to it instead.
 */
package net.pririto.entities;

import android.content.Context;

import net.pririto.R;

public class TrackerAbsence {
	private int TrackerAbsenceId;
	private int TrackerId;
	private String Name;
	private Time From;
	private Time To;
	
	private Context context;
	
	public TrackerAbsence(Context context){
		this.context = context;
	}
	
	public int getTrackerAbsenceId() {
		return TrackerAbsenceId;
	}
	public void setTrackerAbsenceId(int trackerAbsenceId) {
		TrackerAbsenceId = trackerAbsenceId;
	}
	public int getTrackerId() {
		return TrackerId;
	}
	public void setTrackerId(int trackerId) {
		this.TrackerId = trackerId;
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
	 * Both ends must be set; the result is To minus From in milliseconds, so 09:00 to 10:30 gives
	 * 90 minutes and a To earlier than From gives a negative span.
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
	 * Returns an empty string unless both ends are set, so a half-filled absence renders blank
	 * rather than failing.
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
