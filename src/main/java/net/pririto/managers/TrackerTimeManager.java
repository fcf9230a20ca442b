/*
 * Records per-day tracker times: each TrackerTime row ties one tracker to one day, holds first and
 * last times, and owns TrackerTimeItem intervals plus TrackerTimeAbsence rows copied from the
 * tracker's absences. The public punchIn reads the last wifi scan moment from shared preferences
 * and decides whether the device dozed. It then hands off to the private punchIn, which may close
 * yesterday's record before creating or extending today's. Public methods open their own data
 * adapter and close it before returning, while the private helpers createTrackerTime and
 * closeYesterday work on an adapter the caller already opened.
 */
package net.pririto.managers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import net.pririto.data.TrackerTimeAbsenceDataAdapter;
import net.pririto.data.TrackerTimeDataAdapter;
import net.pririto.data.TrackerTimeItemDataAdapter;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerAbsence;
import net.pririto.entities.TrackerTime;
import net.pririto.entities.TrackerTimeAbsence;
import net.pririto.entities.TrackerTimeItem;
import net.pririto.enums.TrackerType;
import net.pririto.returnvalues.TrackerTimeReturnValues;
import net.pririto.utilities.DateUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;
import net.pririto.utilities.SoundUtilities;
import net.pririto.utilities.VersionUtilities;
import net.pririto.utilities.VibrateUtilities;

public class TrackerTimeManager {

    private final static String TAG = "PririTo - TrackerTimeManager";

    /**
     * Used to build every data adapter and sibling manager this class creates.
     */
    private final Context context;

    public TrackerTimeManager(final Context ctx) {
        context = ctx;
    }

    /**
     * Returns false for a null argument without touching storage; otherwise returns whatever
     * insert reports.
     */
    public boolean addTrackerTime(TrackerTime trackerTime) {
        boolean added = false;
        if (trackerTime != null) {
            TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
            data.open();
            added = data.insert(trackerTime);
            data.close();
        }
        return added;
    }

    /**
     * Absences and items are deleted before the TrackerTime row, and the result is true only when
     * the row delete succeeds. If that delete fails, the dependent rows already removed are not
     * restored; only an info log is written.
     */
    public boolean deleteTrackerTime(TrackerTime trackerTime) {
        boolean deleted = false;
        if (trackerTime != null) {
            // Delete the absences associated with this TrackerTime instance
            new TrackerTimeAbsenceManager(context).deleteTrackerTimeAbsence(trackerTime.getTrackerTimeId());
            // Delete the items associated with this TrackerTime instance
            new TrackerTimeItemManager(context).deleteTrackerTimeItem(trackerTime.getTrackerTimeId());
            // Delete the TrackerTime instance itself.
            TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
            data.open();
            boolean success = data.deleteById(trackerTime.getTrackerTimeId());
            data.close();

            if (!success) {
                Log.i(TAG, "Failed to delete TrackerTime. TrackerTimeId:" + trackerTime.getTrackerTimeId());
            } else {
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * totalItems comes from getNoOfDays with only trackerId, so it does not depend on from and to.
     * With fill, one absence adapter and one item adapter are each opened once for the whole list
     * rather than once per row.
     */
    public TrackerTimeReturnValues getAllTrackerTimes(final int trackerId, final Date from, final Date to, boolean fill) {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();
        ArrayList<TrackerTime> result = data.get(trackerId, from, to);
        int totalItems = data.getNoOfDays(trackerId);
        data.close();
        if (fill) {
            TrackerTimeAbsenceDataAdapter trackerTimeAbsenceData = new TrackerTimeAbsenceDataAdapter(context);
            trackerTimeAbsenceData.open();
            for (TrackerTime item : result) {
                item.TrackerTimeAbsences = trackerTimeAbsenceData.get(item.getTrackerTimeId());
            }
            trackerTimeAbsenceData.close();
            TrackerTimeItemDataAdapter trackerTimeItemData = new TrackerTimeItemDataAdapter(context);
            trackerTimeItemData.open();
            for (TrackerTime item : result) {
                item.TrackerTimeItems = trackerTimeItemData.get(item.getTrackerTimeId());
            }
            trackerTimeItemData.close();
        }
        return new TrackerTimeReturnValues(result, totalItems);
    }

    /**
     * When no row exists the result is null and the fill step is skipped.
     */
    public TrackerTime getLatestTrackerTime(final int trackerId, boolean fill) {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();
        TrackerTime result = data.getLatest(trackerId);
        data.close();

        if (result != null && fill) {
            result.TrackerTimeAbsences = new TrackerTimeAbsenceManager(context).getTrackerTimeAbsence(result.getTrackerTimeId());
            result.TrackerTimeItems = new TrackerTimeItemManager(context).getAllTrackerTimeItems(result.getTrackerTimeId());
        }
        return result;
    }

    /**
     * The fill lookups use the requested id directly, which equals the found row's id.
     */
    public TrackerTime getTrackerTime(final int trackerTimeId, boolean fill) {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();
        TrackerTime result = data.getById(trackerTimeId);
        data.close();
        if (fill && result != null) {
            result.TrackerTimeAbsences = new TrackerTimeAbsenceManager(context).getTrackerTimeAbsence(trackerTimeId);
            result.TrackerTimeItems = new TrackerTimeItemManager(context).getAllTrackerTimeItems(trackerTimeId);
        }
        return result;
    }

    /**
     * day is passed to the adapter unchanged; the private punchIn calls this lookup with the
     * current moment, time of day included.
     */
    public TrackerTime getTrackerTime(final int trackerId, final Date day, boolean fill) {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();
        TrackerTime result = data.get(trackerId, day);
        data.close();
        if (fill && result != null) {
            result.TrackerTimeAbsences = new TrackerTimeAbsenceManager(context).getTrackerTimeAbsence(result.getTrackerTimeId());
            result.TrackerTimeItems = new TrackerTimeItemManager(context).getAllTrackerTimeItems(result.getTrackerTimeId());
        }
        return result;
    }

    /**
     * Always fills absences and items for each row, and no tracker id narrows the query.
     */
    public ArrayList<TrackerTime> getTrackerTimes(Date day) {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();
        ArrayList<TrackerTime> result = data.getByDay(day);
        data.close();

        TrackerTimeAbsenceManager trackerTimeAbsenceMgr = new TrackerTimeAbsenceManager(context);
        TrackerTimeItemManager trackerTimeItemMgr = new TrackerTimeItemManager(context);
        for (TrackerTime item : result) {
            item.TrackerTimeAbsences = trackerTimeAbsenceMgr.getTrackerTimeAbsence(item.getTrackerTimeId());
            item.TrackerTimeItems = trackerTimeItemMgr.getAllTrackerTimeItems(item.getTrackerTimeId());
        }
        return result;
    }

    public int getNoOfDays() {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();
        int result = data.getNoOfDays();
        data.close();
        return result;
    }

    /**
     * The tracker is dereferenced without a null check, so trackerId must name an existing
     * tracker. The absence copies and the first item read item.getTrackerTimeId() after insert, so
     * they rely on insert having assigned the id. Sound and vibration fire on every creation,
     * including the midnight row made by closeYesterday.
     */
    private TrackerTime createTrackerTime(TrackerTimeDataAdapter data, final int trackerId, Date nowDate, Time nowTime) {
        // Add TrackerTime row
        Tracker tracker = new TrackerManager(context).getTracker(trackerId);

        TrackerTime item = new TrackerTime();
        item.setTrackerId(trackerId);
        item.setTrackerType(tracker.getTrackerType());
        item.setDay(nowDate);
        item.setFirst(nowTime);
        item.setLast(nowTime);
        item.setOffset(tracker.getOffset());

        data.insert(item);

        // Copy each tracker absence of the tracker into a TrackerTimeAbsence for this TrackerTime.
        ArrayList<TrackerAbsence> trackerAbsences = new TrackerAbsenceManager(context).getTrackerAbsence(trackerId);
        TrackerTimeAbsenceManager trackerTimeAbsenceMgr = new TrackerTimeAbsenceManager(context);
        for (TrackerAbsence trackerAbsence : trackerAbsences) {
            TrackerTimeAbsence trackerTimeAbsence = new TrackerTimeAbsence();
            trackerTimeAbsence.setTrackerTimeId(item.getTrackerTimeId());
            trackerTimeAbsence.setName(trackerAbsence.getName());
            trackerTimeAbsence.setFrom(trackerAbsence.getFrom());
            trackerTimeAbsence.setTo(trackerAbsence.getTo());

            trackerTimeAbsenceMgr.addTrackerTimeAbsence(trackerTimeAbsence);
        }

        // Add first Item
        TrackerTimeItem trackerTimeItem = new TrackerTimeItem(item.getTrackerTimeId(), nowTime, nowTime);
        new TrackerTimeItemManager(context).addTrackerTimeItem(trackerTimeItem, false);

        SoundUtilities.soundOnFirstReportIn(context);
        VibrateUtilities.vibrateOnFirstReportIn(context);

        return item;
    }

    /**
     * Looks up the record for the day of the last wifi scan and rebuilds the absolute end of its
     * latest item as day plus the item's end time. The record is closed only if that end lies
     * within dozeInterval before now. For example, with a 45 minute interval, an item ending
     * 23:40, and now at 00:10, 00:10 minus 45 minutes is 23:25 < 23:40. So yesterday is stretched
     * to 23:59 and today's row starts at 00:00. At 01:00 the result is 00:15, which is not <
     * 23:40, so nothing changes.
     */
    private void closeYesterday(TrackerTimeDataAdapter data, final int trackerId, long dozeInterval, Date nowDate, Date lastWifiScan) {
        TrackerTime trackerTime = data.get(trackerId, lastWifiScan);
        if (trackerTime != null) {
            TrackerTimeItemManager trackerTimeItemMgr = new TrackerTimeItemManager(context);
            TrackerTimeItem trackerTimeItem = trackerTimeItemMgr.getLatest(trackerTime.getTrackerTimeId());
            if (trackerTimeItem != null) {
                Date lastTrackerTimeTo = new Date(trackerTime.getDay().getTime() + trackerTimeItem.getTo().getMilliSeconds());
                if (nowDate.getTime() - dozeInterval < lastTrackerTimeTo.getTime()) {
                    trackerTime.setLast(new Time(23, 59, 0));
                    data.update(trackerTime);

                    trackerTimeItem.setTo(new Time(23, 59, 0));
                    trackerTimeItemMgr.updateTrackerTimeItem(trackerTimeItem, false);

                    createTrackerTime(data, trackerId, DateUtilities.stripTimeFromDate(nowDate), new Time(0, 0, 0));
                }
            }
        }
    }

    private void punchIn(final int trackerId, boolean dozed, long dozeInterval, Date nowDate, Time nowTime, Date lastWifiScan) {
        TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
        data.open();

        // A lastWifiScan of 0 means no scan time was stored, since 0 is the preference default, so
        // the yesterday check is skipped.
        if (dozed && lastWifiScan.getTime() > 0 && DateUtilities.getDaysDiff(lastWifiScan, nowDate) == 1) {
            // The device was dozed between TrackerTime for yesterday and today.
            // Close the one of yesterday and add one for today.
            closeYesterday(data, trackerId, dozeInterval, nowDate, lastWifiScan);
        }

        // Get TrackerTime for today
        TrackerTime item = data.get(trackerId, nowDate);
        if (item == null) {
            // Nothing found so first time today
            createTrackerTime(data, trackerId, nowDate, nowTime);

        } else {
            // Adjust First and Last properties for TrackerTime row.
            if (item.getFirst() == null) item.setFirst(nowTime);
            // last only moves forward, so an out-of-order earlier call never shortens the day.
            if (item.getLast() == null || item.getLast().getMilliSeconds() < nowTime.getMilliSeconds())
                item.setLast(nowTime);

            data.update(item);

            TrackerTimeItemManager trackerTimeItemManager = new TrackerTimeItemManager(context);
            // A Simple tracker keeps a single item whose span mirrors the row's first and last.
            if (item.getTrackerType() == TrackerType.Simple) {
                // Adjust the one and only TrackerTimeItem for this TrackerTime
                TrackerTimeItem trackerTimeItem = trackerTimeItemManager.getLatest(item.getTrackerTimeId());
                if (trackerTimeItem == null) {
                    trackerTimeItem = new TrackerTimeItem(item.getTrackerTimeId(), item.getFirst(), item.getLast());
                    trackerTimeItemManager.addTrackerTimeItem(trackerTimeItem, false);
                } else {
                    trackerTimeItem.setFrom(item.getFirst());
                    trackerTimeItem.setTo(item.getLast());
                    trackerTimeItemManager.updateTrackerTimeItem(trackerTimeItem, false);
                }
            } else if (item.getTrackerType() == TrackerType.Advanced) {
                // Adjust the latest TrackerTimeItem for this TrackerTime
                Tracker tracker = new TrackerManager(context).getTracker(trackerId);
                TrackerTimeItem trackerTimeItem = trackerTimeItemManager.getLatest(item.getTrackerTimeId());
                if (trackerTimeItem == null) {
                    trackerTimeItem = new TrackerTimeItem(item.getTrackerTimeId(), nowTime, nowTime);
                    trackerTimeItemManager.addTrackerTimeItem(trackerTimeItem, false);
                } else {
                    // Check absence threshold (if not dozed and the threshold is exceeded then new tracker time item)
                    if (!dozed && nowTime.getMilliSeconds() > trackerTimeItem.getTo().getMilliSeconds() + tracker.getAbsenceThreshold().getMilliSeconds()) {
                        // Break found so start a new tracker time item
                        trackerTimeItem = new TrackerTimeItem(item.getTrackerTimeId(), nowTime, nowTime);
                        trackerTimeItemManager.addTrackerTimeItem(trackerTimeItem, false);

                        // With the default absence exception, drop the tracker time absences
                        // that overlap the gaps between tracker time items.
                        if (tracker.getDefaultAbsenceException()) {
                            ArrayList<TrackerTimeItem> trackerTimeItems = trackerTimeItemManager.getAllTrackerTimeItems(item.getTrackerTimeId());
                            if (trackerTimeItems.size() > 1) {
                                TrackerTimeAbsenceManager trackerTimeAbsenceManager = new TrackerTimeAbsenceManager(context);
                                ArrayList<TrackerTimeAbsence> trackerTimeAbsences = trackerTimeAbsenceManager.getTrackerTimeAbsence(item.getTrackerTimeId());
                                // Remove the tracker time absences that are situated
                                // in between two tracker time items
                                removeTrackerTimeAbsencesBetweenTrackerTimeItems(trackerTimeAbsenceManager, trackerTimeItems, trackerTimeAbsences);
                            }
                        }

                    } else {
                        // Adjust the from & to properties of the trackerTimeItem.
                        if (trackerTimeItem.getFrom() == null) trackerTimeItem.setFrom(nowTime);
                        if (trackerTimeItem.getTo() == null || trackerTimeItem.getTo().getMilliSeconds() < nowTime.getMilliSeconds())
                            trackerTimeItem.setTo(nowTime);
                        trackerTimeItemManager.updateTrackerTimeItem(trackerTimeItem, false);
                    }
                }
            }
        }
        data.close();
    }

    /**
     * On SDKs below Marshmallow, dozed stays false and dozeInterval stays 0, so the private
     * punchIn never closes yesterday.
     */
    public void punchIn(final int trackerId) {
        Date nowDate = new Date();
        Time nowTime = new Time(nowDate);

        boolean dozed = false;
        Date lastWifiScan = new Date(SharedPreferencesUtilities.getLong(context, SharedPreferencesUtilities.lastWiFiScanDateTimePref, 0L));
        long dozeInterval = 0L;

        if (Build.VERSION.SDK_INT >= VersionUtilities.SDK_Marshmallow) {
            // The doze interval is derived from the user configured wifi scan frequency,
            // with some overhead added in the calculation.
            int secondsperminute = 60;
            int dozeFactor = 3;
            int wifiScanFrequency = new SettingsManager(context).getWiFiScanFrequencyValue();

            // The interval is three scan periods. For example, a scan frequency of 15 gives 15 ×
            // 60 × 3 = 2700 seconds, which is 45 minutes.
            dozeInterval = new Time(0, 0, wifiScanFrequency * secondsperminute * dozeFactor).getMilliSeconds();

            // More than that interval since the last scan counts as a doze.
            if (nowDate.getTime() - lastWifiScan.getTime() > dozeInterval) {
                dozed = true;
            }
        }

        punchIn(trackerId, dozed, dozeInterval, nowDate, nowTime, lastWifiScan);

    }

    /**
     * first becomes the earliest item start and last the latest item end. With no items both end
     * up null and are written that way. The row is dereferenced without a null check, so
     * trackerTimeId must exist.
     */
    public void updateFromTo(int trackerTimeId) {
        // Find the from and the to times
        TrackerTime trackerTime = getTrackerTime(trackerTimeId, false);
        TrackerTimeItemManager trackerTimeItemManager = new TrackerTimeItemManager(context);
        ArrayList<TrackerTimeItem> trackerTimeItems = trackerTimeItemManager.getAllTrackerTimeItems(trackerTimeId);
        Time first = null;
        Time last = null;
        for (TrackerTimeItem trackerTimeItem : trackerTimeItems) {
            if (first == null || first.getMilliSeconds() > trackerTimeItem.getFrom().getMilliSeconds())
                first = trackerTimeItem.getFrom();
            if (last == null || last.getMilliSeconds() < trackerTimeItem.getTo().getMilliSeconds())
                last = trackerTimeItem.getTo();
        }

        // Adjust the from and to time
        trackerTime.setFirst(first);
        trackerTime.setLast(last);

        updateTrackerTime(trackerTime);
    }

    /**
     * A null argument is ignored.
     */
    public void updateTrackerTime(TrackerTime trackerTime) {
        if (trackerTime != null) {
            TrackerTimeDataAdapter data = new TrackerTimeDataAdapter(context);
            data.open();
            data.update(trackerTime);
            data.close();
        }
    }

    /**
     * Pairs adjacent items in list order and treats prev.to through current.from as a gap; an
     * absence is deleted if it overlaps any gap. With items 08:00–12:00 and 13:00–17:00, the gap
     * is 12:00–13:00. Absences 11:30–12:30, 12:30–13:30 and 12:15–12:45 are deleted. Absence
     * 13:00–13:30 is kept, since its start is not before 13:00.
     */
    private void removeTrackerTimeAbsencesBetweenTrackerTimeItems(TrackerTimeAbsenceManager trackerTimeAbsenceManager, ArrayList<TrackerTimeItem> trackerTimeItems, ArrayList<TrackerTimeAbsence> trackerTimeAbsences) {
        // Find the tracker time absences of the tracker time between the tracker time items
        if (trackerTimeItems != null && trackerTimeItems.size() > 1 && trackerTimeAbsences != null && trackerTimeAbsences.size() != 0) {
            for (TrackerTimeAbsence trackerTimeAbsence : trackerTimeAbsences) {
                boolean delete = false;
                for (int i = 1; i < trackerTimeItems.size(); i++) {
                    TrackerTimeItem prev = trackerTimeItems.get(i - 1);
                    TrackerTimeItem current = trackerTimeItems.get(i);

                    long automaticAbsenceFrom = prev.getTo().getMilliSeconds();
                    long automaticAbsenceTo = current.getFrom().getMilliSeconds();

                    if (trackerTimeAbsence.getFrom().getMilliSeconds() <= automaticAbsenceFrom &&
                            trackerTimeAbsence.getTo().getMilliSeconds() > automaticAbsenceFrom) {
                        delete = true;
                    } else if (trackerTimeAbsence.getFrom().getMilliSeconds() < automaticAbsenceTo &&
                            trackerTimeAbsence.getTo().getMilliSeconds() >= automaticAbsenceTo) {
                        delete = true;
                    } else if (trackerTimeAbsence.getFrom().getMilliSeconds() >= automaticAbsenceFrom &&
                            trackerTimeAbsence.getTo().getMilliSeconds() <= automaticAbsenceTo) {
                        delete = true;
                    } else if (trackerTimeAbsence.getFrom().getMilliSeconds() <= automaticAbsenceFrom &&
                            trackerTimeAbsence.getTo().getMilliSeconds() >= automaticAbsenceTo) {
                        delete = true;
                    }
                }
                // The flag is checked after all gaps, so each absence is deleted at most once even
                // if it overlaps several gaps.
                if (delete) {
                    trackerTimeAbsenceManager.deleteTrackerTimeAbsence(trackerTimeAbsence);
                }
            }
        }
    }
}
