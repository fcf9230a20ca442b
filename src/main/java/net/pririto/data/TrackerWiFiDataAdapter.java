/*
 * Keeps the WiFi network SSIDs linked to each tracker in the TrackerWiFi table, where each row
 * pairs a TrackerId with an SSId. After open() sets the db field, insert adds a pair. The two
 * delete overloads remove either all SSIDs of a tracker or one named SSID. getAll and
 * get(trackerId) read pairs back through convertToArrayList, and reads select only the TrackerId
 * and SSId columns.
 */
package net.pririto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.pririto.entities.TrackerWiFi;

public class TrackerWiFiDataAdapter {

	/**
	 * 	CONSTANTS
	 */
	public static final String KEY_TRACKERID = "TrackerId";
	public static final String KEY_SSID = "SSId";
	
	private static final String TAG = "TrackerWiFiDataAdapter";
    private static final String DATABASE_TABLE = "TrackerWiFi";
    
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    /**
     * Null until open() sets it, so every data method needs open() first.
     */
    private SQLiteDatabase db;
	   
	/**
	 * Default Constructor 
	 * @param ctx
	 */
    public TrackerWiFiDataAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     *	Opens a connection to the database
     *	@return TrackerWiFiDataAdapter
     */
    public TrackerWiFiDataAdapter open() throws SQLException {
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
     *	@param trackerWifi
     */
    public void insert(TrackerWiFi trackerWifi) {
        ContentValues initialValues = new ContentValues();
         
        initialValues.put(KEY_TRACKERID, trackerWifi.getTrackerId());
        initialValues.put(KEY_SSID, trackerWifi.getSSId());
        // The method returns nothing: the row id, or -1 from insert, is not passed back to the
        // caller. No check is made for an existing tracker and SSID pair before inserting.
        db.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     *	Removes entries from the database
     *	@param trackerId
     *	@return boolean
     */    
    public boolean delete(int trackerId) {
    	// Removes every SSID linked to the tracker, and returns true if any row went.
    	return db.delete(DATABASE_TABLE, KEY_TRACKERID + "=" + trackerId, null) > 0;
    }

    /**
     *	Removes entry from the database
     *	@param trackerId
     *	@param ssId
     *	@return boolean
     */    
    public boolean delete(int trackerId, String ssId) {
    	int items;
    	// The SSID is passed through DataUtilities.SqlSafeString and wrapped in single quotes as a
    	// text literal. Only rows of this tracker with that SSID text are removed.
    	items = db.delete(DATABASE_TABLE, KEY_TRACKERID + "=" + trackerId + 
    								 " AND " + KEY_SSID + "= '" + DataUtilities.SqlSafeString(ssId) + "'" , null);
    	return items > 0;
    }
	
	/**
	 * 	Retrieves all the stored TrackerWiFi records 
	 * 	@return array list
	 */
	public ArrayList<TrackerWiFi> getAll() {
        // convertToArrayList reads this column order by index, TrackerId then SSId, and
        // get(trackerId) selects the same order. This query is not distinct, so repeated pairs
        // appear repeatedly.
        Cursor cursor = db.query(DATABASE_TABLE, 
        						 new String[] { KEY_TRACKERID, 
        					   		  			KEY_SSID }, 
        						 null, 
        						 null, 
        						 null, 
        						 null, 
        						 null); 
        return convertToArrayList(cursor);
	}
    
    /**
     * 	Retrieves a list of records based on
     *  a specific tracker id
     * 	@param trackerId
     * 	@return ArrayList<TrackerWiFi>
     */
    public ArrayList<TrackerWiFi> get(int trackerId) throws SQLException { 
        // distinct is true, so identical tracker and SSID rows come back only once here.
        Cursor cursor = 
        	db.query(true, 					
        			 DATABASE_TABLE, 
        			 new String[] { KEY_TRACKERID, 
	  	 							KEY_SSID }, 
        			 KEY_TRACKERID + "=" + trackerId, 
        			 null, 
        			 null, 
        			 null, 
        			 null, 
                     null);
        return convertToArrayList(cursor);
    }
   
    /**
     * Returns an empty list for a null or empty cursor, and closes the cursor once it has been
     * read.
     */
    private ArrayList<TrackerWiFi> convertToArrayList(Cursor cursor) {
    	ArrayList<TrackerWiFi> items = new ArrayList<TrackerWiFi>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) { 
                	TrackerWiFi trackerwifi = new TrackerWiFi();
                	trackerwifi.setTrackerId(cursor.getInt(0));
            		trackerwifi.setSSId(cursor.getString(1));
            		items.add(trackerwifi);
                	cursor.moveToNext();
            	}
            cursor.close();
        }
    	return items;
	}

    /**
     * Opens the shared database name and version, and passes creation and upgrade to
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
