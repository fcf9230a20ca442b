/*
 * Stores and reads daily time records for trackers in the TrackerTime table, where each row pairs
 * a tracker with a day and holds a first time, a last time and an offset as millisecond values.
 * Callers construct the adapter, call open() to get a writable database, use the insert, query,
 * update and delete methods, then call close(); every data method relies on the db field that only
 * open() sets. Query methods select the KEYS_ALL columns and pass the cursor to convertToArrayList
 * or convertToEntity. Those two methods map columns by position into TrackerTime objects and close
 * the cursor.
 */
package net.pririto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;

import net.pririto.entities.Time;
import net.pririto.entities.TrackerTime;
import net.pririto.utilities.DateUtilities;

public class TrackerTimeDataAdapter {

	/**
	 * 	CONSTANTS
	 */
	public static final String KEY_TRACKERTIMEID = "TrackerTimeId";	
	/**
	 * The day and the three times are all stored as long millisecond values: the day from
	 * Date.getTime() and the times from Time.getMilliSeconds().
	 */
	public static final String KEY_TRACKERID = "TrackerId";
	public static final String KEY_TRACKERTYPEID = "TrackerTypeId";
	public static final String KEY_DAY = "Day";
	public static final String KEY_FIRST = "First";
	public static final String KEY_LAST = "Last";
	public static final String KEY_OFFSET = "Offset";
	
	/**
	 * Passed to DataBaseHandler whenever the schema is created or upgraded through this adapter's
	 * helper.
	 */
	private static final String TAG = "TrackerTimeDataAdapter";
    private static final String DATABASE_TABLE = "TrackerTime";

	/**
	 * Both mappers read columns by index in this order: 0 id, 1 tracker, 2 day, 3 first, 4 last, 5
	 * offset, 6 tracker type. Reordering or inserting a column breaks both mappers unless their
	 * indexes change with it.
	 */
	public static final String[] KEYS_ALL = new String[] {
		KEY_TRACKERTIMEID,
		KEY_TRACKERID,
		KEY_DAY,
		KEY_FIRST,
		KEY_LAST,
		KEY_OFFSET,
		KEY_TRACKERTYPEID
	};	
	
    private final Context context; 
    private DatabaseHelper DBHelper;
    /**
     * Null until open() runs. Insert, update, delete and every query dereference it, so open()
     * must come first.
     */
    private SQLiteDatabase db;
	   
	/**
	 * Default Constructor 
	 * @param ctx
	 */
    public TrackerTimeDataAdapter(Context ctx) {
        this.context = ctx;
        // Every adapter opens the same "PririTo" database through its own helper. Creating
        // and upgrading the schema is left to DataBaseHandler.
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     *	Opens a connection to the database
     *	@return TrackerTimeDataAdapter
     */
    public TrackerTimeDataAdapter open() throws SQLException {
        // The first call may create or upgrade the schema through DatabaseHelper.onCreate or
        // onUpgrade, and it throws if the database cannot be opened.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     *	Closes a connection to the database
     */    
    public void close() {
        // Closing the helper closes the database it opened, but db still holds the old reference,
        // so call open() again before any further use.
        DBHelper.close();
    }
    
    /**
     *	Inserts a new entry into the database
     *	@param trackerTime
     *	@return boolean
     */
    public boolean insert(TrackerTime trackerTime) { 
        boolean result = false;
    	ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TRACKERID, trackerTime.getTrackerId());
        initialValues.put(KEY_TRACKERTYPEID, trackerTime.getTrackerTypeId());
        // The day is stored exactly as given, time part included. getByDay compares Day for
        // equality with local midnight, so a day saved with a time part is not found there.
        initialValues.put(KEY_DAY, trackerTime.getDay().getTime());
        // A missing time is written as 0, and both mappers turn a stored 0 in First or Last back
        // into null.
        if (trackerTime.getFirst() != null )
        	initialValues.put(KEY_FIRST, trackerTime.getFirst().getMilliSeconds());
        else
        	initialValues.put(KEY_FIRST, 0);
        if (trackerTime.getLast() != null )
        	initialValues.put(KEY_LAST, trackerTime.getLast().getMilliSeconds());
        else
        	initialValues.put(KEY_LAST, 0);
        // Offset is also written as 0 when null, but the mappers rebuild any offset of 0 or more.
        // A null offset therefore reads back as a Time of 0, and a negative stored offset is left
        // unset.
        if (trackerTime.getOffset() != null )
        	initialValues.put(KEY_OFFSET, trackerTime.getOffset().getMilliSeconds());
        else
        	initialValues.put(KEY_OFFSET, 0);
       
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The id is copied onto
        // the entity in both cases, so a failed insert leaves -1 on it and returns false.
        int id = (int)db.insert(DATABASE_TABLE, null, initialValues);
    	trackerTime.setTrackerTimeId(id);
    	result = id > 0;
        return result;
    }

    /**
     *	Removes entries from the database
     *	@param trackerId
     *	@return boolean
     */    
    public boolean delete(int trackerId) {
    	// Deletes every row of the tracker across all days, and returns true if at least one row
    	// was removed.
    	return db.delete(DATABASE_TABLE, KEY_TRACKERID + "=" + trackerId, null) > 0;
    }

    /**
     *	Removes entry from the database
     *	@param trackerTimeId
     *	@return boolean
     */    
    public boolean deleteById(int trackerTimeId) {
    	return db.delete(DATABASE_TABLE, KEY_TRACKERTIMEID + "=" + trackerTimeId, null) > 0;
    }    
    
	/**
	 * 	Retrieves all the stored trackertime records
	 * 	@return ArrayList<TrackerTime>
	 */
	public ArrayList<TrackerTime> getAll() {
        // With no selection and no order, this returns every row of every tracker in whatever
        // order SQLite yields.
        Cursor cursor = db.query(
        		DATABASE_TABLE, 
        		KEYS_ALL, 
        		null, 
        		null,
                null, 
                null, 
                null); 
        return convertToArrayList(cursor);
	}    
    
    /**
     * 	Retrieves the trackertime by tracker Id and day
     * 	@param trackerId
     * 	@param day
     * 	@return TrackerTime
     */
    public TrackerTime get(int trackerId, Date day) throws SQLException { 
    	
	    // The given day goes through DateUtilities.stripTimeFromDate before matching, because the
	    // selection compares Day by exact millisecond equality with the stored value.
	    Date date = DateUtilities.stripTimeFromDate(day);
    	String limit;
    	limit = null;
    	
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_TRACKERID + "=" + trackerId + " AND " + KEY_DAY + "= " + date.getTime(),
        			null, 
        			null, 
        			null, 
        			null, 
                    limit);
        // If several rows share this tracker and day, convertToEntity keeps only the first; if
        // none match, the result is null.
        return convertToEntity(cursor);
    }
    
    /**
     * 	Retrieves the trackertime by tracker Id
     * 	@param trackerId
     * 	@return ArrayList<TrackerTime> 
     */
    public ArrayList<TrackerTime> get(int trackerId) throws SQLException { 
    	String limit, orderBy;
    	limit = null;
    	// Newest day first.
    	orderBy = KEY_DAY+ " DESC ";
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_TRACKERID + "=" + trackerId,
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToArrayList(cursor);
    }
    
    
    /**
     * 	Count how many days has trackertime records
     * 	@param trackerId
     * 	@return integer 
     */
    public int getNoOfDays(int trackerId) throws SQLException { 
    	// Counts distinct Day values, not rows, so two rows on the same day count once. A COUNT
    	// query always returns one row, so moveToFirst succeeds and an unknown tracker gives 0.
    	String sql = "select count( distinct " + KEY_DAY + ")" + " from " + DATABASE_TABLE + " where " + KEY_TRACKERID + " = " + Integer.toString(trackerId);
        Cursor cursor = 
        	db.rawQuery(sql, null);
        cursor.moveToFirst();
    	int noOfDays = cursor.getInt(0);
        cursor.close();
        return noOfDays;
    }
    
    /**
     * 	Count how many days has trackertime records
     * 	@return integer 
     */
    public int getNoOfDays() throws SQLException { 
    	// Same count across all trackers, so a day used by two trackers counts once.
    	String sql = "select count( distinct " + KEY_DAY + ")" + " from " + DATABASE_TABLE ;
        Cursor cursor = 
        	db.rawQuery(sql, null);
    	
        cursor.moveToFirst();
    	int noOfDays = cursor.getInt(0);
        cursor.close();
        return noOfDays;
    }    
    
    /**
     * 	Retrieves the trackertime by tracker Id
     * 	@param trackerId
     * 	@param fromDate
     * 	@param toDate
     * 	@return ArrayList<TrackerTime> 
     */
    public ArrayList<TrackerTime> get(int trackerId, Date fromDate, Date toDate) throws SQLException { 
    	String limit, orderBy, selection;
    
    	limit = null;
    	selection = KEY_TRACKERID + "=" + trackerId;
    	orderBy = KEY_DAY+ " DESC ";
    	
    	// Both bounds are inclusive and optional, and a null date drops that bound. For example, a
    	// from of null with a to set returns every day up to to, and a to of 18:00 on some day
    	// still includes a row stored at that day's midnight.
    	if (fromDate != null) {
    		selection +=  " and " + KEY_DAY + " >=" + " " + fromDate.getTime(); 
    	}
    	if (toDate != null) {
    		selection +=  " and " + KEY_DAY + " <=" + " " + toDate.getTime(); 
    	}    	
    	
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			selection,
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToArrayList(cursor);
    }
    
    /**
     *	Retrieves the trackertime records of a given day 
     *	@param day
     *	@return ArrayList<TrackerTime>
     */
    public ArrayList<TrackerTime> getByDay(Date day) throws SQLException {
    	String limit, orderBy;
    	limit = null;
    	orderBy = null;
    	
    	// Builds local midnight from the deprecated year, month and date fields. getYear returns
    	// years since 1900 and this constructor expects the same, so the values round-trip. The
    	// selection matches rows of all trackers on that day.
    	Date date = new Date(day.getYear(), day.getMonth(), day.getDate());
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_DAY + "= " + date.getTime(),
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToArrayList(cursor);    	
    }    
    
    /**
     * 	Retrieves the latest trackertime record
     * 	@param trackerId
     * 	@return TrackerTime
     */
    public TrackerTime getLatest(int trackerId) throws SQLException { 
    	String limit, orderBy;
    	// Sorting by Day descending with a limit of 1 returns the row with the most recent day. If
    	// several rows share that day, the query does not fix which one comes back.
    	limit = "1";
    	orderBy = KEY_DAY+ " DESC ";
    	
        Cursor cursor = 
        	db.query(true, 					
        			DATABASE_TABLE, 
        			KEYS_ALL, 
        			KEY_TRACKERID + "=" + trackerId,
        			null, 
        			null, 
        			null, 
        			orderBy, 
                    limit);
        return convertToEntity(cursor);
    }

    /**
     * 	Retrieves the trackertime record by its Id
     * 	@param trackerTimeId
     * 	@return TrackerTime
     */
    public TrackerTime getById(int trackerTimeId) throws SQLException { 
    	String limit, orderBy;
    	limit = null;
    	orderBy = null;
    	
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
        // Returns null when no row has this id.
        return convertToEntity(cursor);
    }
    
    /**
     * 	Updates a record in the database
     * 	@param trackerTime
     * 	@return boolean
     */
    public boolean update(TrackerTime trackerTime) {
    	boolean result = false;
    	
    	ContentValues values = new ContentValues();
        // Only First, Last and Offset are written; tracker, day and type keep their stored values.
        // The row is found by TrackerTimeId, so the entity must carry the id set by insert or by a
        // read.
        if (trackerTime.getFirst() != null )
        	values.put(KEY_FIRST, trackerTime.getFirst().getMilliSeconds());
        else
        	values.put(KEY_FIRST, 0);
        if (trackerTime.getLast() != null )
        	values.put(KEY_LAST, trackerTime.getLast().getMilliSeconds());
        else
        	values.put(KEY_LAST, 0);

        if (trackerTime.getOffset() != null )
        	values.put(KEY_OFFSET, trackerTime.getOffset().getMilliSeconds());
        else
        	values.put(KEY_OFFSET, 0);
        
       	// True only if a row with that id exists and was updated.
       	result = db.update(DATABASE_TABLE, 
       			values, 
       			KEY_TRACKERTIMEID + "=" + trackerTime.getTrackerTimeId(), 
       			null) > 0;
       return result;    	
    }
   	
    /**
     * Walks every row, mapping columns by their KEYS_ALL position, and closes any non-null cursor
     * after reading it. A null cursor gives an empty list.
     */
    private ArrayList<TrackerTime> convertToArrayList(Cursor cursor) {
    	ArrayList<TrackerTime> items = new ArrayList<TrackerTime>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
            	TrackerTime trackerTime = new TrackerTime();
            	trackerTime.setTrackerTimeId(cursor.getInt(0));
                trackerTime.setTrackerId(cursor.getInt(1));
            	trackerTime.setDay(new Date(cursor.getLong(2)));
            	if (cursor.getLong(3) != 0)
            		trackerTime.setFirst(new Time(cursor.getLong(3)));
            	if (cursor.getLong(4) != 0)
            		trackerTime.setLast(new Time(cursor.getLong(4)));
            	if (cursor.getLong(5) >= 0)
            		trackerTime.setOffset(new Time(cursor.getLong(5)));
        		// Index 6 is TrackerTypeId, which is last in KEYS_ALL even though its constant is
        		// declared after TrackerId.
        		trackerTime.setTrackerType(cursor.getInt(6));
                items.add(trackerTime);
                cursor.moveToNext();
            }
            cursor.close();
        }
    	return items;
	}

    /**
     * Maps only the first row. The loop body runs once in every case: it either builds the entity
     * or finds the cursor empty and leaves the result null.
     */
    private TrackerTime convertToEntity(Cursor cursor) {
    	TrackerTime trackerTime  = null;
        boolean exitLoop = false;
        
    	if (cursor != null) {
            cursor.moveToFirst();
            while (exitLoop == false) 
            {
            	if (cursor.isAfterLast() == false) {
                	trackerTime = new TrackerTime();
                	trackerTime.setTrackerTimeId(cursor.getInt(0));
                    trackerTime.setTrackerId(cursor.getInt(1));
                	trackerTime.setDay(new Date(cursor.getLong(2)));
                	if (cursor.getLong(3) != 0)
                		trackerTime.setFirst(new Time(cursor.getLong(3)));
                	if (cursor.getLong(4) != 0)
                		trackerTime.setLast(new Time(cursor.getLong(4)));
                	if (cursor.getLong(5) >= 0)
                		trackerTime.setOffset(new Time(cursor.getLong(5)));
            		trackerTime.setTrackerType(cursor.getInt(6));
            		exitLoop = true; 
            	} else
            		exitLoop = true; 
            }
            cursor.close();
        }
    	return trackerTime;
	}    
    
    /**
     * SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the stored
     * version is below DATABASE_VERSION. Both calls are delegated to DataBaseHandler together with
     * this adapter's TAG.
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
