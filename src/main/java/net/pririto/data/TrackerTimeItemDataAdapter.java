/*
 * Stores the time intervals that belong to a TrackerTime record in the TrackerTimeItem table; each
 * row holds the parent's id and a start and end as millisecond values. The life cycle matches the
 * other adapters: construct the adapter, call open() to set the db field, use the data methods,
 * then call close(). Reads select the KEYS_ALL columns and map them by position through
 * convertToArrayList for lists or convertToEntity for a single item, and both close the cursor. A
 * parent's items come back in ascending start order, while getLatest picks the item with the
 * greatest start.
 */
package net.pririto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.pririto.entities.Time;
import net.pririto.entities.TrackerTimeItem;

public class TrackerTimeItemDataAdapter {

	/**
	 * 	CONSTANTS
	 */
	public static final String KEY_TRACKERTIMEITEMID = "TrackerTimeItemId";
	/**
	 * Links each item to its parent row in TrackerTime; delete(trackerTimeId), get and getLatest
	 * filter on it.
	 */
	public static final String KEY_TRACKERTIMEID = "TrackerTimeId";
	public static final String KEY_FROM = "TimeFrom";
	public static final String KEY_TO = "TimeTo";
	
	private static final String TAG = "TrackerTimeItemDataAdapter";
    private static final String DATABASE_TABLE = "TrackerTimeItem";

	/**
	 * Both mappers read columns by index in this order: 0 item id, 1 parent id, 2 from, 3 to.
	 */
	public static final String[] KEYS_ALL = new String[] {
		KEY_TRACKERTIMEITEMID,
		KEY_TRACKERTIMEID,
		KEY_FROM,
		KEY_TO
	};	
		
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    /**
     * Null until open() sets it, so every data method needs open() called first.
     */
    private SQLiteDatabase db;
	   
	/**
	 * Default Constructor 
	 * @param ctx
	 */
    public TrackerTimeItemDataAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     *	Opens a connection to the database
     *	@return TrackerTimeItemDataAdapter
     */
    public TrackerTimeItemDataAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     *	Closes a connection to the database
     */    
    public void close() {
        DBHelper.close();
    }

    /**
     *	Inserts a new entry into the database
     *	@param trackerTimeItem
     *	@return boolean
     */
    public boolean insert(TrackerTimeItem trackerTimeItem) {
    	ContentValues initialValues = new ContentValues();
 
        initialValues.put(KEY_TRACKERTIMEID, trackerTimeItem.getTrackerTimeId());
        // From and To must not be null here. Unlike TrackerTimeDataAdapter, there is no 0
        // substitute, so a null time throws NullPointerException.
        initialValues.put(KEY_FROM, trackerTimeItem.getFrom().getMilliSeconds());
        initialValues.put(KEY_TO, trackerTimeItem.getTo().getMilliSeconds());

        // insert returns -1 on failure; that value is still set on the entity, and the method
        // returns false.
        int id = (int)db.insert(DATABASE_TABLE, null, initialValues);
        trackerTimeItem.setTrackerTimeItemId(id);
        return id > 0;
    }

    /**
     *	Removes entry from the database
     *	@param trackerTimeItemId
     *	@return boolean
     */    
    public boolean deleteById(int trackerTimeItemId) {
    	return db.delete(DATABASE_TABLE, KEY_TRACKERTIMEITEMID + "=" + trackerTimeItemId, null) > 0;
    }
    
    /**
     *	Removes entries from the database
     *	@param trackerTimeId
     *	@return boolean
     */    
    public boolean delete(int trackerTimeId) {
    	// Removes every item of one TrackerTime, and returns true if any row was deleted.
    	return db.delete(DATABASE_TABLE, KEY_TRACKERTIMEID + "=" + trackerTimeId, null) > 0;
    }    
    
    /**
     * 	Retrieves the latest trackertime item record
     * 	@param trackerTimeId
     * 	@return TrackerTimeItem
     */
    public TrackerTimeItem getLatest(int trackerTimeId) throws SQLException { 
    	String limit, orderBy;
    	limit = "1";
    	// Ordering by the greatest TimeFrom with a limit of 1 gives the item that started last,
    	// not the one inserted last. The result is null when the parent has no items.
    	orderBy = KEY_FROM+ " DESC ";
    	
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_TRACKERTIMEID + "=" + trackerTimeId,
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToEntity(cursor);
    }
        
    /**
     * 	Retrieves a list of trackertime items based on 
     *  a specific trackertimeid
     * 	@param trackerTimeId
     * 	@return ArrayList
     */
    public ArrayList<TrackerTimeItem> get(int trackerTimeId) throws SQLException { 
    	String limit, orderBy;
    	limit = null;
    	// Ascending by start, so the list runs in chronological order of start times.
    	orderBy = KEY_FROM+ " ASC ";
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_TRACKERTIMEID + "=" + trackerTimeId,
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToArrayList(cursor);
    }
    
    /**
     * 	Retrieves the trackertime item by its Id
     * 	@param trackerTimeItemId
     * 	@return TrackerTimeItem
     */
    public TrackerTimeItem getById(int trackerTimeItemId) throws SQLException { 
    	String limit, orderBy;
    	limit = null;
    	orderBy = null;
    	
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_TRACKERTIMEITEMID + "=" + trackerTimeItemId,
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToEntity(cursor);
    }
    
    /**
     * 	Updates a record in the database
     * 	@param trackerTimeItem
     * 	@return boolean
     */
    public boolean update(TrackerTimeItem trackerTimeItem) {
    	
    	ContentValues values = new ContentValues();

       	// Only the interval is rewritten, and the parent link is left as it is. The row is located
       	// by the item id, so that id must already be set.
       	values.put(KEY_FROM, trackerTimeItem.getFrom().getMilliSeconds());
       	values.put(KEY_TO, trackerTimeItem.getTo().getMilliSeconds());
       	return db.update(DATABASE_TABLE, 
       					 values, 
       					 KEY_TRACKERTIMEITEMID + "=" + trackerTimeItem.getTrackerTimeItemId(), 
       					 null) > 0;
    }   
	
    /**
     * Both times are always wrapped in Time objects, so a stored 0 comes back as a Time of 0
     * rather than null. A null cursor yields an empty list.
     */
    private ArrayList<TrackerTimeItem> convertToArrayList(Cursor cursor) {
    	ArrayList<TrackerTimeItem> items = new ArrayList<TrackerTimeItem>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
            	TrackerTimeItem item = new TrackerTimeItem();
            	item.setTrackerTimeItemId(cursor.getInt(0));
                item.setTrackerTimeId(cursor.getInt(1));
            	item.setFrom(new Time(cursor.getLong(2)));
            	item.setTo(new Time(cursor.getLong(3)));
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
    	return items;
	}

    /**
     * Reads only the first row. The loop body runs once and leaves the result null when the cursor
     * is empty.
     */
    private TrackerTimeItem convertToEntity(Cursor cursor) {
    	TrackerTimeItem item  = null;
        boolean exitLoop = false;
        
    	if (cursor != null) {
            cursor.moveToFirst();
            while (exitLoop == false) {
            	if (cursor.isAfterLast() == false) {
                	item = new TrackerTimeItem();
                	item.setTrackerTimeItemId(cursor.getInt(0));
                    item.setTrackerTimeId(cursor.getInt(1));
                	item.setFrom(new Time(cursor.getLong(2)));
                	item.setTo(new Time(cursor.getLong(3)));
            		exitLoop = true; 
            	} else
            		exitLoop = true; 
            }
            cursor.close();
        }
    	return item;
	}
     
    /**
     * Uses the shared database name and version, and passes schema creation and upgrade to
     * DataBaseHandler with this adapter's TAG.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {    	
        DatabaseHelper(Context context) { 
        	super(context, DataBaseHandler.DATABASE_NAME, null, DataBaseHandler.DATABASE_VERSION);
        }

		@Override
		public void onCreate(SQLiteDatabase db) {
			DataBaseHandler.onCreate(db, TAG);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DataBaseHandler.onUpgrade(db, oldVersion, newVersion, TAG);			
		}
    }
}
