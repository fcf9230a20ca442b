package net.pririto.managers;

import android.content.Context;

import java.util.ArrayList;

import net.pririto.data.TrackerTimeAbsenceDataAdapter;
import net.pririto.entities.TrackerTimeAbsence;

/**
 * TrackerTimeAbsenceManager is responsible for coordinating TrackerTimeAbsence reads, writes, updates, and deletes.
 */
public class TrackerTimeAbsenceManager
{
	private final Context context;
	
	public TrackerTimeAbsenceManager(Context context)
    {
        this.context = context;
    }
	
	/**
	 * Adds TrackerTimeAbsence
	 * @param trackerTimeAbsence
	 * @return Whether the TrackerTimeAbsence was added.
	 */
	public boolean addTrackerTimeAbsence(TrackerTimeAbsence trackerTimeAbsence){
		//Determine if trackerTimeAbsence was added
		boolean result = false;
		
		// Returns false both for a null argument and for an insert the adapter reports as failed.
		if(trackerTimeAbsence != null){
			TrackerTimeAbsenceDataAdapter data = new TrackerTimeAbsenceDataAdapter(context);
			data.open();
			result = data.insert(trackerTimeAbsence);
			data.close();
		}
		
		return result;
	}
	
	/**
	 * Deletes TrackerTimeAbsence
	 * @param trackerTimeAbsence
	 */
	public void deleteTrackerTimeAbsence(TrackerTimeAbsence trackerTimeAbsence){
		if(trackerTimeAbsence != null){
			TrackerTimeAbsenceDataAdapter data = new TrackerTimeAbsenceDataAdapter(context);
			data.open();
			// Deletes a single absence by its own id.
			data.deleteById(trackerTimeAbsence.getTrackerTimeAbsenceId());
			data.close();
		}
	}
	
	/**
	 * Deletes the TrackerTimeAbsence values of the TrackerTime
	 * @param trackerTimeId
	 */
	public void deleteTrackerTimeAbsence(int trackerTimeId){
		// Unlike the overload taking a TrackerTimeAbsence, the int here is a trackerTimeId and
		// removes every absence of that time.
		TrackerTimeAbsenceDataAdapter data = new TrackerTimeAbsenceDataAdapter(context);
		data.open();
		data.delete(trackerTimeId);
		data.close();
	}
	
	/**
	 * Retrieves TrackerTimeAbsence by trackerTimeAbsenceId value. Returns null if not found.
	 * @param trackerTimeAbsenceId
	 * @return
	 */
	public TrackerTimeAbsence getTrackerTimeAbsenceById(int trackerTimeAbsenceId){
		TrackerTimeAbsenceDataAdapter data = new TrackerTimeAbsenceDataAdapter(context);
		data.open();
		TrackerTimeAbsence trackerTimeAbsence = data.getById(trackerTimeAbsenceId);
		data.close();
		return trackerTimeAbsence;
	}
	
	/**
	 * Retrieves all TrackerTimeAbsence values of the TrackerTime. Returns empty list if no values exist.
	 * @param trackerTimeId
	 * @return
	 */
	public ArrayList<TrackerTimeAbsence> getTrackerTimeAbsence(int trackerTimeId){
		TrackerTimeAbsenceDataAdapter data = new TrackerTimeAbsenceDataAdapter(context);
		data.open();
		// Keyed by trackerTimeId, so this returns all absences of one time, not one absence.
		ArrayList<TrackerTimeAbsence> list = data.get(trackerTimeId);
		data.close();
		
		return list;
	}
	
	/**
	 * Updates TrackerTimeAbsence
	 * @param trackerTimeAbsence
	 */
	public void updateTrackerTimeAbsence(TrackerTimeAbsence trackerTimeAbsence){
		if(trackerTimeAbsence != null){
			TrackerTimeAbsenceDataAdapter data = new TrackerTimeAbsenceDataAdapter(context);
			data.open();
			data.update(trackerTimeAbsence);
			data.close();
		}
	}
}
