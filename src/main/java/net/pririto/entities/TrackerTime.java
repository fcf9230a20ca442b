/*
 * Represents one day of tracking for a tracker: the day, first and last times, an offset, and
 * lists of tracked time items and absences. getTrackedTime computes the net tracked time by first
 * trimming overlapping absences against each other, then overlapping items, then cutting the
 * absences out of the items, summing what is left, subtracting the offset and clamping at zero.
 * Those steps edit the objects in both lists in place, and splitting can append items, so the
 * lists stay changed after the call. The remaining methods build display strings for the day and
 * its times.
 */
package net.pririto.entities;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.pririto.R;
import net.pririto.enums.TrackerType;
import net.pririto.managers.TrackerManager;
import net.pririto.utilities.DateUtilities;

public class TrackerTime {
	private int TrackerTimeId;
	private int TrackerId;
	private TrackerType trackerType;
	private Date Day;
	private Time First;
	private Time Last;
	private Time Offset;
	
	/**
	 * getTrackedTime iterates both lists, so both must be non-null first; the absence list starts
	 * null and the item list is never initialised here.
	 */
	public ArrayList<TrackerTimeItem> TrackerTimeItems;
	public ArrayList<TrackerTimeAbsence> TrackerTimeAbsences = null;
	
	public TrackerTime(){}
	
	public TrackerTime(Time first, Time last){
		this.First = first;
		this.Last = last;
	}
	
	public TrackerTime(int trackerId, Date day, Time first, Time last){
		this.TrackerId = trackerId;
		setDay(day);
		this.First = first;
		this.Last = last;
	}
	
	public int getTrackerTimeId() {
		return TrackerTimeId;
	}
	public void setTrackerTimeId(int trackerTimeId) {
		TrackerTimeId = trackerTimeId;
	}
	public int getTrackerId() {
		return TrackerId;
	}
	public void setTrackerId(int trackerId) {
		TrackerId = trackerId;
	}
	public TrackerType getTrackerType() {
		return trackerType;
	}
	public void setTrackerType(TrackerType trackerType) {
		this.trackerType = trackerType;
	}
	/**
	 * Unlike Tracker, a type that is neither Simple nor Advanced (such as null) yields 0 here,
	 * while setTrackerType(int) still maps unknown ids to Simple.
	 */
	public int getTrackerTypeId(){
		if (trackerType == TrackerType.Simple){
			return TrackerManager.TRACKER_TYPE_SIMPLE_ID;
		}else if (trackerType == TrackerType.Advanced){
			return TrackerManager.TRACKER_TYPE_ADVANCED_ID;
		}else{
			return 0;
		}
	}
	public void setTrackerType(int trackerTypeId) {
		if (trackerTypeId == TrackerManager.TRACKER_TYPE_SIMPLE_ID){
			this.trackerType = TrackerType.Simple;
		}else if (trackerTypeId == TrackerManager.TRACKER_TYPE_ADVANCED_ID){
			this.trackerType = TrackerType.Advanced;
		}else{
			trackerType = TrackerType.Simple;
		}
	}
	/**
	 * The day is stripped of its time both when stored and when read, so callers always get a
	 * date-only value.
	 */
	public Date getDay() {
		return DateUtilities.stripTimeFromDate(Day);
	}
	public void setDay(Date day) {
		this.Day = DateUtilities.stripTimeFromDate(day);
	}
	public Time getFirst() {
		return First;
	}
	public void setFirst(Time first) {
		this.First = first;
	}
	public Time getLast() {
		return Last;
	}
	public void setLast(Time last) {
		this.Last = last;
	}
	public Time getOffset() {
		return Offset;
	}
	public void setOffset(Time offset) {
		this.Offset = offset;
	}
	public int getYearWeekOfDay() {
		return DateUtilities.getYearWeekInt(Day);
	}
	public String getFormattedDay(Context context){
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());
		return dateFormat.format(Day);
	}
	/**
	 * The equals checks match only when Day holds exactly the same midnight instant as
	 * todayMidnight or yesterdayMidnight.
	 */
	public String getFormattedDayTimeSpecial(Context context){
		String retval = "";
		Date today = new Date();
		// Built from today's year, month and day with the local-time Date constructor, giving
		// local midnight to compare against the stored day.
		Date todayMidnight = new Date(today.getYear(),today.getMonth(),today.getDate());
		
		Calendar cal = Calendar.getInstance();
		// Going back one day through Calendar rolls month and year correctly, so on the first of a
		// month yesterday is the last day of the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		Date yesterday = new Date(cal.getTimeInMillis()); 
		Date yesterdayMidnight = new Date(yesterday.getYear(),yesterday.getMonth(),yesterday.getDate());
		
		// For today and yesterday the label is followed by the first/last times with the count
		// suppressed, because the count is appended once below; other days show only the formatted
		// date.
		if (todayMidnight.equals(Day)){
			retval = context.getResources().getString(R.string.today) + "  " + getFormattedFirstLast(context.getApplicationContext(), false);
		}else if(yesterdayMidnight.equals(Day)){
			retval = context.getResources().getString(R.string.yesterday) + "  " + getFormattedFirstLast(context.getApplicationContext(), false);
		}else{
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());
			retval = dateFormat.format(Day);
		}
		// The count appears only for more than one item; with three items the text ends in " (3)".
		if (TrackerTimeItems != null){
			if (TrackerTimeItems.size() > 1){
				retval += " (" + Integer.toString(TrackerTimeItems.size()) + ")";
			}
		}
		return retval;
	}
	/**
	 * With First unset the time part is empty; with Last unset only First is shown; the count
	 * suffix is added only when requested and there is more than one item.
	 */
	public String getFormattedFirstLast(Context context, boolean showMultipleTrackedTimeItemsIndicator){	
		String s = "";
		if (First != null){
			if (Last == null){
				s = First.toLocalFormatedTime(context);
			}else{
				s = String.format(context.getResources().getString(R.string.from_to), 
						First.toLocalFormatedTime(context), Last.toLocalFormatedTime(context));
			}
		}
		if (showMultipleTrackedTimeItemsIndicator){
			if (TrackerTimeItems != null){
				if (TrackerTimeItems.size() > 1){
					s += " (" + Integer.toString(TrackerTimeItems.size()) + ")";
				}
			}
		}
		return s;
	}
	public String getFormattedTrackedTime(Context context, Boolean shortTimeFormat){
		// This runs the full tracked-time calculation, which edits the item and absence lists in
		// place.
		Time t = this.getTrackedTime();
		if (t == null){
			return "";
		}else{
			if (shortTimeFormat){
				return t.toShortString(context);
			}else{
				return t.toLongString(context);
			}
		}
	}
	public Time getTrackedTime(){
		Time trackedTime = new Time(0L);
		// Order matters: absences are made non-overlapping first so each one is cut out of the
		// items only once, and items are de-overlapped before the cut so shared time is not summed
		// twice.
		this.prepareAbsences();
		this.prepareTrackerTimeItems();
		this.removeAbsencesFromTrackerTimeItems();
		// Each item adds To minus From; items zeroed by the earlier steps add nothing. For
		// example, items 08:00-12:00 and 13:00-17:00 with an absence 10:00-10:30 leave
		// 08:00-10:00, 10:30-12:00 and 13:00-17:00, totalling 7h30.
		for (TrackerTimeItem item:TrackerTimeItems){
			trackedTime.addTime(item.getTo().getMilliSeconds() - item.getFrom().getMilliSeconds());
		}
		trackedTime.substractTime(this.Offset);
		// If the offset exceeds the tracked time, the result is set to zero instead of a negative
		// duration; a 30-minute offset on the 7h30 above simply leaves 7h.
		if (trackedTime.getMilliSeconds() < 0){
			trackedTime.setHours(0);
			trackedTime.setMinutes(0);
			trackedTime.setSeconds(0);
		}
		return trackedTime;
	}
	/**
	 * Cuts each absence out of each item using the item's overlap status: 1 moves the item start
	 * to the absence end, 2 splits the item around the absence, 3 moves the item end to the
	 * absence start, and 4 collapses the item to a zero span.
	 */
	private void removeAbsencesFromTrackerTimeItems() {
		ArrayList<TrackerTimeItem> trackerTimeItemsToAdd = new ArrayList<TrackerTimeItem>(); 
		// The size is read again on every pass, so pieces appended by a split are visited later
		// and also checked against every absence.
		for(int i=0; i<TrackerTimeItems.size(); i++){
			for(int j=0; j<TrackerTimeAbsences.size(); j++){
				TrackerTimeAbsence absence = TrackerTimeAbsences.get(j);
				// The item is fetched again for each absence, so once an item is trimmed or split,
				// later absences are compared with its shortened span.
				TrackerTimeItem item = TrackerTimeItems.get(i);
				int overlappingStatus = item.getOverLappingStatus(absence);
				if (overlappingStatus == 1){
					// one spot of overlaping
					item.setFrom(absence.getTo());
				}else if (overlappingStatus == 2){
					// two spots of overlaping
					// create new time item for the part after the absence
					TrackerTimeItem newTrackerTimeItem = 
							new TrackerTimeItem(this.TrackerTimeId, absence.getTo(),item.getTo());
					trackerTimeItemsToAdd.add(newTrackerTimeItem);
					// Appending to the list being iterated is what makes the new piece after the
					// absence take part in later passes and in the final sum.
					TrackerTimeItems.add(newTrackerTimeItem);
					
					// keep the part before the absence
					item.setTo(absence.getFrom());
				}else if (overlappingStatus == 3){
					// one spot of overlaping
					item.setTo(absence.getFrom());
				}else if (overlappingStatus == 4){
					// full overlap, remove item
					item.setFrom(new Time(0L));
					// A span of zero to zero has zero length and matches no overlap status against
					// real spans, so it drops out of the sum.
					item.setTo(new Time(0L));
				}
			}
		}
	}
	/**
	 * Compares every ordered pair of distinct items, trimming the second of each pair: status 1
	 * starts it where the first ends, 2 zeroes it because the first covers it, and 3 ends it where
	 * the first starts. For 08:00-10:00 and 09:00-11:00 the second becomes 10:00-11:00; two
	 * identical items give status 2, so one of them is zeroed.
	 */
	private void prepareTrackerTimeItems(){
		// prepare overlapping time items
		for(int i=0; i<TrackerTimeItems.size(); i++){
			for(int j=0; j<TrackerTimeItems.size(); j++){
				if (i != j){
					TrackerTimeItem item1 = TrackerTimeItems.get(i);
					TrackerTimeItem item2 = TrackerTimeItems.get(j);
					int overlappingStatus = item1.getOverLappingStatus(item2);
					if (overlappingStatus == 1){
						// one spot of overlaping
						Time newTo =  item2.getTo();
						item2.setFrom(item1.getTo());
						item2.setTo(newTo);
					}else if (overlappingStatus == 2){
						// full overlaping - remove item2
						item2.setFrom(new Time(0L));
						item2.setTo(new Time(0L));
					}else if (overlappingStatus == 3){
						// one spot of overlaping
						item2.setTo(new Time(item1.getFrom().getMilliSeconds()));
					}
				}
			}
		}
	}
	/**
	 * Applies the same pairwise trimming to the absences, so that afterwards no absence time is
	 * covered twice.
	 */
	private void prepareAbsences(){
		// prepare overlapping absences
		for(int i=0; i<TrackerTimeAbsences.size(); i++){
			for(int j=0; j<TrackerTimeAbsences.size(); j++){
				if (i != j){
					TrackerTimeAbsence absence1 = TrackerTimeAbsences.get(i);
					TrackerTimeAbsence absence2 = TrackerTimeAbsences.get(j);
					int overlappingStatus = absence1.getOverLappingStatus(absence2);
					if (overlappingStatus == 1){
						// one spot of overlaping
						Time newTo =  absence2.getTo();
						absence2.setFrom(absence1.getTo());
						absence2.setTo(newTo);
					}else if (overlappingStatus == 2){
						// full overlaping - remove absence2
						absence2.setFrom(new Time(0L));
						absence2.setTo(new Time(0L));
					}else if (overlappingStatus == 3){
						// one spot of overlaping
						absence2.setTo(new Time(absence1.getFrom().getMilliSeconds()));
					}
				}
			}
		}
	}
}
