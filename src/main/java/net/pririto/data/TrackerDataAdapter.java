/*
 * Stores and loads Tracker entities in the "Tracker" SQLite table, turning each Time field into a
 * millisecond count and each boolean into an integer through DataUtilities. The database is
 * reached through a private SQLiteOpenHelper, which hands schema creation and upgrades to
 * DataBaseHandler. Callers must call open() before any read or write and close() when done,
 * because every query goes through the db field that open() sets. Every read builds its column
 * list from KEYS_ALL, and the two converters read cursor columns by position in that same order.
 */
package net.pririto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.pririto.entities.LongTime;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;

public class TrackerDataAdapter {

	public static final String KEY_TRACKERID = "TrackerId";
	public static final String KEY_NAME = "Name";
	public static final String KEY_TRACKERTYPEID = "TrackerTypeId";
	public static final String KEY_ABSENCETHRESHOLD = "AbsenceThreshold";
	public static final String KEY_OFFSET = "Offset";
	public static final String KEY_MINIMUMWIFISIGNALLEVEL = "MininumWiFiSignalLevel";
	public static final String KEY_DEFAULTABSENCEEXCEPTION = "DefaultAbsenceException";
	public static final String KEY_DAILY_GOAL = "DailyGoal";
	public static final String KEY_WEEKLY_GOAL = "WeeklyGoal";
	public static final String KEY_VIBRATE_ON_GOAL = "VibrateOnGoal";
	public static final String KEY_SOUND_ON_GOAL = "SoundOnGoal";

	private static final String DATABASE_TABLE = "Tracker";
	private static final String TAG = "TrackerDataAdapter";

	/**
	 * The readers use the positions in this array (0 = TrackerId through 10 = SoundOnGoal), so
	 * reordering or inserting keys here shifts every index in convertToArrayList and
	 * convertToEntity.
	 */
	public static final String[] KEYS_ALL = new String[] { KEY_TRACKERID,
			KEY_NAME, KEY_OFFSET, KEY_MINIMUMWIFISIGNALLEVEL,
			KEY_TRACKERTYPEID, KEY_ABSENCETHRESHOLD,
			KEY_DEFAULTABSENCEEXCEPTION, KEY_DAILY_GOAL, KEY_WEEKLY_GOAL,
			KEY_VIBRATE_ON_GOAL, KEY_SOUND_ON_GOAL };

	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open() runs, so every query, insert, update or delete before open() fails.
	 */
	private SQLiteDatabase db;

	private final Context context;

	/**
	 * The helper only opens or creates the database on getWritableDatabase(); onCreate and
	 * onUpgrade pass this adapter's TAG on to the shared handler.
	 */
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

	public TrackerDataAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public TrackerDataAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Writes every field except TrackerId, which the database assigns, then stores the new row id
	 * back on the entity so later update and delete calls can find the row.
	 */
	public void insert(Tracker tracker) {

		// Saves our Tracker
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, tracker.getName());
		initialValues.put(KEY_TRACKERTYPEID, tracker.getTrackerTypeId());
		initialValues.put(KEY_MINIMUMWIFISIGNALLEVEL, tracker.getMininumWiFiSignalLevel());

		// A null Time is left out of the insert, so its column gets the table's default instead of
		// a value.
		if (tracker.getAbsenceThreshold() != null) {
			initialValues.put(KEY_ABSENCETHRESHOLD, tracker
					.getAbsenceThreshold().getMilliSeconds());
		}

		if (tracker.getOffset() != null) {
			initialValues.put(KEY_OFFSET, tracker.getOffset().getMilliSeconds());
		}

		initialValues.put(KEY_DEFAULTABSENCEEXCEPTION, DataUtilities
				.BooleanToInteger(tracker.getDefaultAbsenceException()));

		if (tracker.getDailyGoal() != null) {
			initialValues.put(KEY_DAILY_GOAL, tracker.getDailyGoal()
					.getMilliSeconds());
		}

		if (tracker.getWeeklyGoal() != null) {
			initialValues.put(KEY_WEEKLY_GOAL, tracker.getWeeklyGoal()
					.getMilliSeconds());
		}

		initialValues.put(KEY_VIBRATE_ON_GOAL, DataUtilities
				.BooleanToInteger(tracker.getVibrateOnGoal()));
		initialValues.put(KEY_SOUND_ON_GOAL, DataUtilities
				.BooleanToInteger(tracker.getSoundOnGoal()));

		// SQLiteDatabase.insert returns -1 when the insert fails, so in that case the tracker is
		// given -1 as its id.
		int trackerId = (int) db.insert(DATABASE_TABLE, null, initialValues);
		tracker.setTrackerId(trackerId);
	}

	/**
	 * Returns true only when at least one row with that id was removed.
	 */
	public boolean delete(int trackerId) {
		return db.delete(DATABASE_TABLE, KEY_TRACKERID + "=" + trackerId, null) > 0;
	}

	public ArrayList<Tracker> get(ArrayList<Integer> itemArray)
			throws SQLException {
		// The id list is joined into an SQL IN clause; for example, ids 3 and 7 give a filter on
		// TrackerId over those two values.
		String where = KEY_TRACKERID + " in ( "
				+ DataUtilities.IntegerArrayListToSqlInString(itemArray) + " )";
		Cursor mCursor = db.query(true, DATABASE_TABLE, KEYS_ALL, where, null,
				null, null, null, null);
		return convertToArrayList(mCursor);
	}

	public ArrayList<Tracker> getAll() {
		Cursor mCursor = db.query(DATABASE_TABLE, KEYS_ALL, null, null, null, null, null);
		return convertToArrayList(mCursor);
	}

	public Tracker get(int trackerId) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE, KEYS_ALL, KEY_TRACKERID
				+ "=" + trackerId, null, null, null, null, null);
		return convertToEntity(mCursor);
	}

	/**
	 * The name is passed as a bound argument, not concatenated; a null name becomes the text
	 * "null" through String.valueOf.
	 */
	public Tracker get(String name) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE, KEYS_ALL, KEY_NAME
				+ "= ?", new String[] { String.valueOf(name) }, null, null,
				null, null);
		return convertToEntity(mCursor);
	}

	/**
	 * Unlike insert, null Time fields are left out here, so those columns keep their stored values
	 * instead of being cleared.
	 */
	public boolean update(Tracker tracker) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, tracker.getName());
		args.put(KEY_TRACKERTYPEID, tracker.getTrackerTypeId());

		if(tracker.getAbsenceThreshold() != null) {
		args.put(KEY_ABSENCETHRESHOLD, tracker.getAbsenceThreshold()
				.getMilliSeconds());
		}
		
		if(tracker.getOffset() != null) {
		args.put(KEY_OFFSET, tracker.getOffset().getMilliSeconds());
		}
		
		args.put(KEY_MINIMUMWIFISIGNALLEVEL, tracker.getMininumWiFiSignalLevel());
		
		args.put(KEY_DEFAULTABSENCEEXCEPTION, DataUtilities
				.BooleanToInteger(tracker.getDefaultAbsenceException()));

		if (tracker.getDailyGoal() != null) {
			args.put(KEY_DAILY_GOAL, tracker.getDailyGoal().getMilliSeconds());
		}

		if (tracker.getWeeklyGoal() != null) {
			args.put(KEY_WEEKLY_GOAL, tracker.getWeeklyGoal()
					.getMilliSeconds());
		}

		args.put(KEY_VIBRATE_ON_GOAL, DataUtilities
				.BooleanToInteger(tracker.getVibrateOnGoal()));
		args.put(KEY_SOUND_ON_GOAL, DataUtilities
				.BooleanToInteger(tracker.getSoundOnGoal()));
		
		// Matches on the tracker's id and returns true if at least one row changed.
		return db.update(DATABASE_TABLE, args, KEY_TRACKERID + "="
				+ tracker.getTrackerId(), null) > 0;
	}

	/**
	 * Walks the whole cursor, builds one Tracker per row and closes the cursor; an empty result
	 * gives an empty list, not null.
	 */
	private ArrayList<Tracker> convertToArrayList(Cursor cursor) {

		ArrayList<Tracker> arrayList = new ArrayList<Tracker>();

		if (cursor != null) {

			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {

				Tracker row = new Tracker();
				row.setTrackerId(cursor.getInt(0));
				row.setName(cursor.getString(1));

				// A negative stored value means the field is unset, so the setter is skipped and
				// the entity keeps its default.
				if (cursor.getInt(2) >= 0) {
					row.setOffset(new Time(cursor.getLong(2)));
				}
				
				row.setMininumWiFiSignalLevel(cursor.getInt(3));
				
				row.setTrackerType(cursor.getInt(4));

				if (cursor.getLong(5) >= 0) {
					row.setAbsenceThreshold(new Time(cursor.getLong(5)));
				}
				
				row.setDefaultAbsenceException(DataUtilities
						.IntegerToBoolean(cursor.getInt(6)));
				
				if (cursor.getLong(7) >= 0) {
					row.setDailyGoal(new Time(cursor.getLong(7)));
				}

				// The weekly goal is the only field built as a LongTime, which needs the adapter's
				// context.
				if (cursor.getLong(8) >= 0) {
					row.setWeeklyGoal(new LongTime(context, cursor.getLong(8)));
				}

				row.setVibrateOnGoal(DataUtilities
						.IntegerToBoolean(cursor.getInt(9)));
				row.setSoundOnGoal(DataUtilities
						.IntegerToBoolean(cursor.getInt(10)));

				arrayList.add(row);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return arrayList;
	}
	
	/**
	 * Maps only the first row of the cursor: the exit flag stops the loop after one pass, so it
	 * returns null when no row matched.
	 */
	private Tracker convertToEntity(Cursor cursor) {
		
		Tracker row = null;
		boolean exit = false;

		if (cursor != null) {
			cursor.moveToFirst();
			while (!exit && !cursor.isAfterLast()) {

				row = new Tracker();
				row.setTrackerId(cursor.getInt(0));
				row.setName(cursor.getString(1));

				if (cursor.getInt(2) >= 0) {
					row.setOffset(new Time(cursor.getLong(2)));
				}
				
				row.setMininumWiFiSignalLevel(cursor.getInt(3));
				
				row.setTrackerType(cursor.getInt(4));

				if (cursor.getLong(5) >= 0) {
					row.setAbsenceThreshold(new Time(cursor.getLong(5)));
				}
				
				row.setDefaultAbsenceException(DataUtilities
						.IntegerToBoolean(cursor.getInt(6)));
				
				if (cursor.getLong(7) >= 0) {
					row.setDailyGoal(new Time(cursor.getLong(7)));
				}

				if (cursor.getLong(8) >= 0) {
					row.setWeeklyGoal(new LongTime(this.context, cursor.getLong(8)));
				}
				
				row.setVibrateOnGoal(DataUtilities.IntegerToBoolean(cursor.getInt(9)));
				row.setSoundOnGoal(DataUtilities.IntegerToBoolean(cursor.getInt(10)));
				
				exit = true;
			}
			cursor.close();
		}
		return row;
	}

}
