package net.pririto.managers;

import android.content.Context;

import java.util.ArrayList;

import net.pririto.data.TrackerAbsenceDataAdapter;
import net.pririto.entities.TrackerAbsence;

/**
 * TrackerAbsenceManager is responsible for coordinating TrackerAbsence reads, writes, updates, and deletes.
 */
public class TrackerAbsenceManager
{
	private final Context context;
	
	public TrackerAbsenceManager(Context context)
    {
        this.context = context;
    }
	
	/**
	 * Adds TrackerAbsence
	 * @param trackerAbsence
	 */
	public void addTrackerAbsence(TrackerAbsence trackerAbsence){
		// A null argument is ignored, so add, update and delete are silent no-ops on null.
		if(trackerAbsence != null){
			TrackerAbsenceDataAdapter data = new TrackerAbsenceDataAdapter(context);
			data.open();
			data.insert(trackerAbsence);
			data.close();
		}
	}
	
	/**
	 * Deletes TrackerAbsence
	 * @param trackerAbsence
	 */
	public void deleteTrackerAbsence(TrackerAbsence trackerAbsence){
		if(trackerAbsence != null){
			TrackerAbsenceDataAdapter data = new TrackerAbsenceDataAdapter(context);
			data.open();
			// Removes one absence by its own id. Removing every absence of a tracker is done by
			// trackerId through the adapter's delete, as in TrackerManager.deleteTracker.
			data.deleteById(trackerAbsence.getTrackerAbsenceId());
			data.close();
		}
	}
	
	/**
	 * Retrieves TrackerAbsence by trackerAbsenceId value. Returns null if not found.
	 * @param trackerAbsenceId
	 * @return
	 */
	public TrackerAbsence getTrackerAbsenceById(int trackerAbsenceId){
		TrackerAbsenceDataAdapter data = new TrackerAbsenceDataAdapter(context);
		data.open();
		TrackerAbsence trackerAbsence = data.getById(trackerAbsenceId);
		data.close();
		return trackerAbsence;
	}
	
	/**
	 * Retrieves all TrackerAbsence values of the Tracker. Returns empty list if no values exist.
	 * @param trackerId
	 * @return
	 */
	public ArrayList<TrackerAbsence> getTrackerAbsence(int trackerId){
		TrackerAbsenceDataAdapter data = new TrackerAbsenceDataAdapter(context);
		data.open();
		// Keyed by trackerId, so this returns a tracker's absences, not a single absence.
		ArrayList<TrackerAbsence> list = data.get(trackerId);
		data.close();
		
		return list;
	}
	
	/**
	 * Updates TrackerAbsence
	 * @param trackerAbsence
	 */
	public void updateTrackerAbsence(TrackerAbsence trackerAbsence){
		if(trackerAbsence != null){
			TrackerAbsenceDataAdapter data = new TrackerAbsenceDataAdapter(context);
			data.open();
			data.update(trackerAbsence);
			data.close();
		}
	}
}
