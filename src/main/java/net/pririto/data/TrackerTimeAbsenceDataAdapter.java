/*
 * Stores and loads TrackerTimeAbsence rows, each holding a named time span (AbsenceFrom to
 * AbsenceTo, in milliseconds) attached to a tracker time id. It reaches the same shared database
 * through its own SQLiteOpenHelper, and open() must be called before any other method. Absences
 * can be deleted one at a time by their own id or all together by their tracker time id. Lists
 * come back sorted by start time, and the readers map cursor columns by their positions in
 * KEYS_ALL.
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
import net.pririto.entities.TrackerTimeAbsence;

public class TrackerTimeAbsenceDataAdapter {

	public static final String KEY_TRACKERTIMEABSENCEID = "TrackerTimeAbsenceId";
	public static final String KEY_TRACKERTIMEID = "TrackerTimeId";	
	public static final String KEY_NAME = "Name";	
	public static final String KEY_FROM = "AbsenceFrom";
	public static final String KEY_TO = "AbsenceTo";

	private static final String DATABASE_TABLE = "TrackerTimeAbsence";
	private static final String TAG = "TrackerTimeAbsenceDataAdapter";

	/**
	 * Column positions 0 to 4 in this order are the indexes the two converters read from.
	 */
	public static final String[] KEYS_ALL = new String[] { KEY_TRACKERTIMEABSENCEID,
		KEY_TRACKERTIMEID, KEY_NAME, KEY_FROM, KEY_TO };

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private final Context context;

	private static class DatabaseHelper extends SQLiteOpenHelper {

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

	public TrackerTimeAbsenceDataAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public TrackerTimeAbsenceDataAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}
	
	/**
	 * Both from and to must be set, because their milliseconds are read without a null check;
	 * returns true only when the database gave a positive row id, which is also stored on the
	 * entity.
	 */
	public boolean insert(TrackerTimeAbsence trackerTimeAbsence) {
		
		ContentValues initialValues = new ContentValues();
				
		initialValues.put(KEY_TRACKERTIMEID, trackerTimeAbsence.getTrackerTimeId());
		initialValues.put(KEY_NAME, trackerTimeAbsence.getName());
		initialValues.put(KEY_FROM, trackerTimeAbsence.getFrom().getMilliSeconds());
		initialValues.put(KEY_TO, trackerTimeAbsence.getTo().getMilliSeconds());
		
		int trackerTimeAbsenceId = (int) db.insert(DATABASE_TABLE, null, initialValues);
		trackerTimeAbsence.setTrackerTimeAbsenceId(trackerTimeAbsenceId);
		
		return trackerTimeAbsenceId > 0;
	}
	
	/**
	 * Removes a single absence by its own id.
	 */
	public boolean deleteById(int trackerTimeAbsenceId) {
		return db.delete(DATABASE_TABLE, KEY_TRACKERTIMEABSENCEID + "=" + trackerTimeAbsenceId, null) > 0;
	}
	
	/**
	 * Removes every absence tied to the given tracker time id and returns true if there was at
	 * least one.
	 */
	public boolean delete(int trackerTimeId) {
		return db.delete(DATABASE_TABLE, KEY_TRACKERTIMEID + "=" + trackerTimeId, null) > 0;
	}
		
	/**
	 * Returns all absences for one tracker time, ordered by start time ascending, so for example
	 * spans starting at 5000 and 2000 come back as 2000 then 5000.
	 */
	public ArrayList<TrackerTimeAbsence> get(int trackerTimeId) throws SQLException {
		
		String orderBy = KEY_FROM + " ASC ";
		
		Cursor cursor = db.query(true, DATABASE_TABLE, KEYS_ALL, KEY_TRACKERTIMEID
				+ "=" + trackerTimeId, null, null, null, orderBy, null);
		return convertToArrayList(cursor);
	}

	public TrackerTimeAbsence getById(int trackerTimeAbsenceId) throws SQLException {
		
		Cursor cursor = db.query(true, DATABASE_TABLE, KEYS_ALL, KEY_TRACKERTIMEABSENCEID
				+ "=" + trackerTimeAbsenceId, null, null, null, null, null);
		return convertToEntity(cursor);
	}
	
	/**
	 * Only fields that are not null are written, so a partial entity changes just those columns;
	 * the tracker time id itself is never updated.
	 */
	public boolean update(TrackerTimeAbsence trackerTimeAbsence) {
		
		ContentValues args = new ContentValues();
		
		if(trackerTimeAbsence.getName() != null) {
			args.put(KEY_NAME, trackerTimeAbsence.getName());
		}
		
		if(trackerTimeAbsence.getFrom() != null) {
			args.put(KEY_FROM, trackerTimeAbsence.getFrom().getMilliSeconds());
		}
		
		if(trackerTimeAbsence.getTo() != null) {
			args.put(KEY_TO, trackerTimeAbsence.getTo().getMilliSeconds());
		}
		
		return db.update(DATABASE_TABLE, args, KEY_TRACKERTIMEABSENCEID + "="
				+ trackerTimeAbsence.getTrackerTimeAbsenceId(), null) > 0;
	}
	
	/**
	 * Unlike the tracker reader, from and to are always wrapped in Time with no sign check.
	 */
	private ArrayList<TrackerTimeAbsence> convertToArrayList(Cursor cursor) {

		ArrayList<TrackerTimeAbsence> arrayList = new ArrayList<TrackerTimeAbsence>();

		if (cursor != null) {

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {

				TrackerTimeAbsence row = new TrackerTimeAbsence();
				row.setTrackerTimeAbsenceId(cursor.getInt(0));
				row.setTrackerTimeId(cursor.getInt(1));
				row.setName(cursor.getString(2));
				row.setFrom(new Time(cursor.getLong(3)));
				row.setTo(new Time(cursor.getLong(4)));
				
				arrayList.add(row);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return arrayList;
	}
	
	/**
	 * Returns the first matching row or null, closing the cursor either way.
	 */
	private TrackerTimeAbsence convertToEntity(Cursor cursor) {
		
		TrackerTimeAbsence row = null;
		boolean exit = false;

		if (cursor != null) {

			cursor.moveToFirst();
			while (!exit && !cursor.isAfterLast()) {

				row = new TrackerTimeAbsence();
				row.setTrackerTimeAbsenceId(cursor.getInt(0));
				row.setTrackerTimeId(cursor.getInt(1));
				row.setName(cursor.getString(2));
				row.setFrom(new Time(cursor.getLong(3)));
				row.setTo(new Time(cursor.getLong(4)));
				
				exit = true;
			}
			cursor.close();
		}
		return row;
	}
}
