/*
 * Stores named absence periods for each tracker in the TrackerAbsence table. Rows are converted to
 * and from TrackerAbsence entities, whose from and to are Time objects saved as milliseconds.
 * Callers construct, open, operate and close, as with the settings adapter. insert writes the new
 * row id back into the entity, and update writes only the fields that are set. The nested helper
 * delegates schema creation and upgrades to DataBaseHandler.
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
import net.pririto.entities.TrackerAbsence;

public class TrackerAbsenceDataAdapter {

	private static final String TAG = "TrackerAbsenceDataAdapter";
	private static final String DATABASE_TABLE = "TrackerAbsence";

	public static final String KEY_TRACKERABSENCEID = "TrackerAbsenceId";
	public static final String KEY_TRACKERID = "TrackerId";
	public static final String KEY_NAME = "Name";
	public static final String KEY_FROM = "AbsenceFrom";
	public static final String KEY_TO = "AbsenceTo";
	/**
	 * This column order fixes the cursor indices 0 to 4 read in convertToArrayList and
	 * convertToEntity.
	 */
	public static final String[] KEYS_ALL = new String[] { KEY_TRACKERABSENCEID, KEY_TRACKERID, KEY_NAME, KEY_FROM, KEY_TO };

	private SQLiteDatabase db;
	private final Context context;

	private DatabaseHelper DBHelper;

	public TrackerAbsenceDataAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public TrackerAbsenceDataAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	// INSERT
	// ==================================================================================

	public void insert(TrackerAbsence trackerAbsence) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_TRACKERID, trackerAbsence.getTrackerId());
		initialValues.put(KEY_NAME, trackerAbsence.getName());
		initialValues.put(KEY_FROM, trackerAbsence.getFrom().getMilliSeconds());
		initialValues.put(KEY_TO, trackerAbsence.getTo().getMilliSeconds());

		int id = (int) db.insert(DATABASE_TABLE, null, initialValues);
		// The rowid is narrowed to int; a failed insert leaves -1 as the entity's id.
		trackerAbsence.setTrackerAbsenceId(id);

	}

	// DELETE
	// ==================================================================================

	public boolean deleteById(int trackerAbsenceId) {
		// Removes one absence by its own id, while delete below removes all absences of one
		// tracker; both are true if any row went.
		return db.delete(DATABASE_TABLE, KEY_TRACKERABSENCEID + "=" + trackerAbsenceId, null) > 0;
	}

	public boolean delete(int trackerId) {
		return db.delete(DATABASE_TABLE, KEY_TRACKERID + "=" + trackerId, null) > 0;
	}

	// SELECTS
	// ==================================================================================

	public ArrayList<TrackerAbsence> get(int trackerId) throws SQLException {

		String where = KEY_TRACKERID + "=" + trackerId;
		String orderBy = KEY_NAME + " ASC ";
		
		// A distinct query ordered by Name; each row includes its unique id, so distinct drops
		// nothing. An unknown tracker gives an empty list.
		return convertToArrayList(db.query(true, DATABASE_TABLE, KEYS_ALL,
				where, null, null, null, orderBy, null));

	}

	public TrackerAbsence getById(int trackerAbsenceId) throws SQLException {

		String where = KEY_TRACKERABSENCEID + "=" + trackerAbsenceId;

		// Returns null when no row has this id.
		return convertToEntity(db.query(true, DATABASE_TABLE, KEYS_ALL, where,
				null, null, null, null, null));

	}
	
	// UPDATE
	// ==================================================================================

	public boolean update(TrackerAbsence trackerAbsence) {

		ContentValues values = new ContentValues();

		// Null fields are skipped, so a partial entity changes only what it carries, and TrackerId
		// is never updated. If all three are null the values are empty, and SQLiteDatabase.update
		// throws IllegalArgumentException.
		if (trackerAbsence.getName() != null)
			values.put(KEY_NAME, trackerAbsence.getName() );
		
		if (trackerAbsence.getFrom() != null)
			values.put(KEY_FROM, trackerAbsence.getFrom().getMilliSeconds() );

		if (trackerAbsence.getTo() != null)
			values.put(KEY_TO, trackerAbsence.getTo().getMilliSeconds() );
		
		return db.update(DATABASE_TABLE, values, KEY_TRACKERABSENCEID + "=" + trackerAbsence.getTrackerAbsenceId(), null) > 0;
	}

	// =========================================================================================

	private ArrayList<TrackerAbsence> convertToArrayList(Cursor cursor) {
		ArrayList<TrackerAbsence> arrayList = new ArrayList<TrackerAbsence>();
		TrackerAbsence item;

		if (cursor != null) {
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				item = new TrackerAbsence(this.context);

				item.setTrackerAbsenceId(cursor.getInt(0));
				item.setTrackerId(cursor.getInt(1));
				item.setName(cursor.getString(2));
				// Stored milliseconds are wrapped back into Time objects, the reverse of
				// getMilliSeconds in insert and update.
				item.setFrom(new Time(cursor.getLong(3)));
				item.setTo(new Time(cursor.getLong(4)));
				

				arrayList.add(item);

				cursor.moveToNext();
			}
			cursor.close();
		}
		return arrayList;
	}

	private TrackerAbsence convertToEntity(Cursor cursor) {
		TrackerAbsence item = null;
		boolean exitLoop = false;

		if (cursor != null) {
			cursor.moveToFirst();

			// Only the first row is read: exitLoop is set at the end of the body, so it runs at
			// most once.
			while (exitLoop == false && cursor.isAfterLast() == false) {

				item = new TrackerAbsence(this.context);

				item.setTrackerAbsenceId(cursor.getInt(0));
				item.setTrackerId(cursor.getInt(1));
				item.setName(cursor.getString(2));
				item.setFrom(new Time(cursor.getLong(3)));
				item.setTo(new Time(cursor.getLong(4)));

				exitLoop = true;
			}
			cursor.close();
		}
		return item;
	}

	// =========================================================================================

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Uses the same database name and version as the settings adapter's helper; TAG only
			// changes DataBaseHandler's log lines.
			super(context, DataBaseHandler.DATABASE_NAME, null, DataBaseHandler.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DataBaseHandler.onCreate(db, TAG);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			DataBaseHandler.onUpgrade(db, oldVersion, newVersion, TAG);
		}
	}
	
}
