/*
 * Holds one tracker's settings (type, absence threshold, offset, minimum WiFi level, goal alerts,
 * daily and weekly goals) plus public lists of its day records, absences and WiFi entries. The
 * type is stored as a TrackerType enum but can be read and written as the integer ids from
 * TrackerManager. Several getters turn a raw setting into display text or an image id using the
 * caller's Context: signal-level buckets, on/off labels, and "-" for an unset goal.
 */
package net.pririto.entities;

import android.content.Context;

import java.util.ArrayList;

import net.pririto.R;
import net.pririto.enums.TrackerType;
import net.pririto.managers.TrackerManager;

public class Tracker {
	private int TrackerId;
	private String Name;
	private TrackerType trackerType;
	private Time AbsenceThreshold;
	private Time Offset;
	private int MininumWiFiSignalLevel;
	private boolean DefaultAbsenceException;
	private boolean SoundOnGoal;
	private boolean VibrateOnGoal;
	private Time DailyGoal;
	private LongTime WeeklyGoal;
	private LongTime TotalWeeklyTimeOfLastWeek;
	
	/**
	 * These lists start null and are not created here, so whoever loads the tracker must assign
	 * them before any code iterates over them.
	 */
	public ArrayList<TrackerTime> TrackerTimes = null;
	public ArrayList<TrackerAbsence> TrackerAbsences = null;
	public ArrayList<TrackerWiFi> TrackerWiFis = null;
	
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
	public TrackerType getTrackerType() {
		return trackerType;
	}
	/**
	 * Any value other than Simple or Advanced, including a null type, gets the simple label, so
	 * the result is never empty.
	 */
	public String getTrackerTypeDescription(Context context){
		if (trackerType == TrackerType.Simple){
			return context.getResources().getString(R.string.tracker_type_simple);
		}else if (trackerType == TrackerType.Advanced){
			return context.getResources().getString(R.string.tracker_type_advanced);
		}else{
			return context.getResources().getString(R.string.tracker_type_simple);
		}
	}
	public void setTrackerType(TrackerType trackerType) {
		this.trackerType = trackerType;
	}
	/**
	 * Falls back the same way as the description, so a null type is reported as
	 * TRACKER_TYPE_SIMPLE_ID; together with setTrackerType(int) the id round-trips for both known
	 * types.
	 */
	public int getTrackerTypeId(){
		if (trackerType == TrackerType.Simple){
			return TrackerManager.TRACKER_TYPE_SIMPLE_ID;
		}else if (trackerType == TrackerType.Advanced){
			return TrackerManager.TRACKER_TYPE_ADVANCED_ID;
		}else{
			return TrackerManager.TRACKER_TYPE_SIMPLE_ID;
		}
	}
	/**
	 * An id matching neither constant is stored as Simple rather than rejected, so reading it back
	 * yields TRACKER_TYPE_SIMPLE_ID, not the id passed in.
	 */
	public void setTrackerType(int trackerTypeId) {
		if (trackerTypeId == TrackerManager.TRACKER_TYPE_SIMPLE_ID){
			this.trackerType = TrackerType.Simple;
		}else if (trackerTypeId == TrackerManager.TRACKER_TYPE_ADVANCED_ID){
			this.trackerType = TrackerType.Advanced;
		}else{
			trackerType = TrackerType.Simple;
		}
	}
	public Time getAbsenceThreshold() {
		return AbsenceThreshold;
	}
	public void setAbsenceThreshold(Time absenceThreshold) {
		AbsenceThreshold = absenceThreshold;
	}
	public Time getOffset() {
		return Offset;
	}
	public void setOffset(Time offset) {
		this.Offset = offset;
	}
	public int getMininumWiFiSignalLevel() {
		return MininumWiFiSignalLevel;
	}
	/**
	 * Buckets the level: any negative value and 0 both read as poor, 1 fair, 2 good, and every
	 * value of 3 or more excellent; a level of 5 therefore shows excellent.
	 */
	public String getMininumWiFiSignalLevelString(Context context) {
		if (this.MininumWiFiSignalLevel < 0){
			return context.getResources().getString(R.string.wifi_strength_poor);
		}else if (this.MininumWiFiSignalLevel == 0){
			return context.getResources().getString(R.string.wifi_strength_poor);
		}else if (this.MininumWiFiSignalLevel == 1){
			return context.getResources().getString(R.string.wifi_strength_fair);
		}else if (this.MininumWiFiSignalLevel == 2){
			return context.getResources().getString(R.string.wifi_strength_good);
		}else{
			return context.getResources().getString(R.string.wifi_strength_excellent);
		}
	}
	/**
	 * Uses exactly the same buckets as the string version, so the image and the label stay in
	 * step; changing one range means changing both methods.
	 */
	public int getMininumWiFiSignalLevelImageId() {
		if (this.MininumWiFiSignalLevel < 0){
			return TrackerManager.WIFI_STRENGTH_0_IMAGE;
		}else if (this.MininumWiFiSignalLevel == 0){
			return TrackerManager.WIFI_STRENGTH_0_IMAGE;
		}else if (this.MininumWiFiSignalLevel == 1){
			return TrackerManager.WIFI_STRENGTH_1_IMAGE;
		}else if (this.MininumWiFiSignalLevel == 2){
			return TrackerManager.WIFI_STRENGTH_2_IMAGE;
		}else{
			return TrackerManager.WIFI_STRENGTH_3_IMAGE;
		}
	}
	public void setMininumWiFiSignalLevel(int mininumWiFiSignalLevel) {
		this.MininumWiFiSignalLevel = mininumWiFiSignalLevel;
	}
	public boolean getDefaultAbsenceException() {
		return DefaultAbsenceException;
	}
	public String getDefaultAbsenceExceptionString(Context context) {
		if (this.DefaultAbsenceException){
			return context.getResources().getString(R.string.on);	
		}else{
			return context.getResources().getString(R.string.off);
		}
	}
	public void setDefaultAbsenceException(boolean defaultAbsenceException) {
		DefaultAbsenceException = defaultAbsenceException;
	}
	public boolean getSoundOnGoal() {
		return SoundOnGoal;
	}
	public String getSoundOnGoalString(Context context) {
		if (this.SoundOnGoal){
			return context.getResources().getString(R.string.on);	
		}else{
			return context.getResources().getString(R.string.off);
		}
	}
	public void setSoundOnGoal(boolean soundOnGoal) {
		SoundOnGoal = soundOnGoal;
	}
	
	public boolean getVibrateOnGoal() {
		return VibrateOnGoal;
	}
	public String getVibrateOnGoalString(Context context) {
		if (this.VibrateOnGoal){
			return context.getResources().getString(R.string.on);	
		}else{
			return context.getResources().getString(R.string.off);
		}
	}
	public void setVibrateOnGoal(boolean vibrateOnGoal) {
		VibrateOnGoal = vibrateOnGoal;
	}
	/**
	 * DailyGoal must be set before calling; a goal of zero or less milliseconds is shown as "-"
	 * instead of a formatted time.
	 */
	public String getDailyGoalString(Context context) {
		if (this.DailyGoal.getMilliSeconds()>0){
			return this.DailyGoal.toLongString(context);
		}else{
			return "-";
		}
	}
	public Time getDailyGoal() {
		return DailyGoal;
	}
	public void setDailyGoal(Time dailyGoal) {
		DailyGoal = dailyGoal;
	}
	/**
	 * Same "-" rule as the daily goal, but LongTime is formatted without the context, which is not
	 * used here.
	 */
	public String getWeeklyGoalString(Context context) {
		if (this.WeeklyGoal.getMilliSeconds()>0){
			return this.WeeklyGoal.toLongString();
		}else{
			return "-";
		}
	}
	public LongTime getWeeklyGoal() {
		return WeeklyGoal;
	}
	public void setWeeklyGoal(LongTime weeklyGoal) {
		WeeklyGoal = weeklyGoal;
	}
	public LongTime getTotalWeeklyTimeOfLastWeek() {
		return TotalWeeklyTimeOfLastWeek;
	}
	public void setTotalWeeklyTimeOfLastWeek(LongTime totalWeeklyTimeOfLastWeek) {
		TotalWeeklyTimeOfLastWeek = totalWeeklyTimeOfLastWeek;
	}
}
