package net.pririto.managers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import net.pririto.data.TrackerTimeItemDataAdapter;
import net.pririto.entities.TrackerTimeItem;

/**
 * TrackerTimeItemManager is responsible for coordinating TrackerTimeItem reads, writes, updates, and deletes.
 */
public class TrackerTimeItemManager
{
	private static final String TAG = "PririTo - TrackerTimeItemManager";
	private final Context context;
	
	public TrackerTimeItemManager(Context context)
    {
        this.context = context;
    }
	
	/**
	 * Adds TrackerTimeItem
	 * @param trackerTimeItem
	 * @param updateTrackerTimeFromTo Indicates whether or not to set the TrackerTime FromTo value after the TrackerTimeItem is added.
	 * @return Whether the TrackerTimeItem was added.
	 */
	public boolean addTrackerTimeItem(TrackerTimeItem trackerTimeItem, boolean updateTrackerTimeFromTo){
		//Determine if TrackerTimeItem was added
		boolean result = false;
		
		// A null item returns false and touches neither storage nor the TrackerTime.
		if(trackerTimeItem != null){
			TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
			data.open();
			result = data.insert(trackerTimeItem);
			data.close();
			
			// The from/to refresh runs after the insert so it can take the new item into account.
			if(updateTrackerTimeFromTo){
				TrackerTimeManager trackerTimeManager = new TrackerTimeManager(context);
				trackerTimeManager.updateFromTo(trackerTimeItem.getTrackerTimeId());
			}
		}
		
		return result;
	}
	
	/**
	 * Deletes TrackerTimeItem
	 * @param trackerTimeItem
	 * @param updateTrackerTimeFromTo Indicates whether or not to set the TrackerTime FromTo value after the TrackerTimeItem is deleted.
	 * @return Whether the TrackerTimeItem was deleted.
	 */
	public boolean deleteTrackerTimeItem(TrackerTimeItem trackerTimeItem, boolean updateTrackerTimeFromTo){
		boolean itemWasDeleted = false;
		if(trackerTimeItem != null){
			TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
			data.open();
			itemWasDeleted = data.deleteById(trackerTimeItem.getTrackerTimeItemId());
			data.close();
			
			// A failed delete is only logged; the TrackerTime's from/to is refreshed only after a
			// successful delete.
			if(!itemWasDeleted){
				Log.i(TAG, "Failed to delete TrackerTimeItem. TrackerTimeItemId:" + trackerTimeItem.getTrackerTimeItemId());
			}
			else if(updateTrackerTimeFromTo){
				TrackerTimeManager trackerTimeManager = new TrackerTimeManager(context);
				trackerTimeManager.updateFromTo(trackerTimeItem.getTrackerTimeId());
			}
		}
		
		return itemWasDeleted;
	}
	
	/**
	 * Deletes the TrackerTimeItems of the TrackerTime
	 * @param trackerTimeId
	 */
	public void deleteTrackerTimeItem(int trackerTimeId){
		// Removes every item of the TrackerTime and does not refresh its from/to, unlike the
		// single-item overload.
		TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
		data.open();
		data.delete(trackerTimeId);
		data.close();
	}
	
	/**
	 * Retrieves TrackerTimeItem by trackerTimeItemId value. Returns null if not found.
	 * @param trackerTimeItemId
	 * @return
	 */
	public TrackerTimeItem getTrackerTimeItem(int trackerTimeItemId){
		TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
		data.open();
		TrackerTimeItem trackerTimeItem = data.getById(trackerTimeItemId);
		data.close();
		return trackerTimeItem;
	}
	
	/**
	 * Retrieves all TrackerTimeItems for TrackerTime.
	 * @param trackerTimeId
	 * @return
	 */
	public ArrayList<TrackerTimeItem> getAllTrackerTimeItems(int trackerTimeId){
		TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
		data.open();
		ArrayList<TrackerTimeItem> list = data.get(trackerTimeId);
		data.close();
		
		return list;
	}
	
	/**
	 * Retrieves TrackerTimeItem with the latest TIME value. Returns null if no items exist.
	 * @param trackerTimeId
	 * @return
	 */
	public TrackerTimeItem getLatest(int trackerTimeId){
		TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
		data.open();
		TrackerTimeItem item = data.getLatest(trackerTimeId);
		data.close();
		
		return item;
	}
	
	/**
	 * Updates TrackerTimeItem
	 * @param trackerTimeItem
	 * @param updateTrackerTimeFromTo Indicates whether or not to set the TrackerTime FromTo value after the TrackerTimeItem is updated.
	 */
	public void updateTrackerTimeItem(TrackerTimeItem trackerTimeItem, boolean updateTrackerTimeFromTo){
		if(trackerTimeItem != null){
			TrackerTimeItemDataAdapter data = new TrackerTimeItemDataAdapter(context);
			data.open();
			data.update(trackerTimeItem);
			data.close();
			
			// The refresh follows the update so the TrackerTime's from/to reflects the item's
			// changed values.
			if(updateTrackerTimeFromTo){
				TrackerTimeManager trackerTimeManager = new TrackerTimeManager(context);
				trackerTimeManager.updateFromTo(trackerTimeItem.getTrackerTimeId());
			}
		}
	}
}
