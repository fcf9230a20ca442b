/*
 * Reads and writes key/value rows of the Settings table as Settings entities. A caller constructs
 * the adapter and calls open to get a writable database. It then runs insert, get, getAll, update
 * or delete, and finally close; the db field stays null until open. The nested helper hands
 * creation and upgrades to DataBaseHandler, so opening this adapter first can build or migrate the
 * whole schema, not just Settings.
 */
package net.pririto.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import net.pririto.entities.Settings;

public class SettingsDataAdapter {
	
	/**
	 * Used only as the log tag passed to DataBaseHandler.
	 */
	private static final String TAG = "SettingsDataAdapter";
	private static final String DATABASE_TABLE = "Settings";

	public static final String KEY_KEY = "Key";
	public static final String KEY_VALUE = "Value";
	public static final String[] KEYS_ALL = new String[] { 
		KEY_KEY, KEY_VALUE };

	private SQLiteDatabase db;
	private final Context context;

	private DatabaseHelper DBHelper;
	
	public SettingsDataAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	public SettingsDataAdapter open() throws SQLException {        
		db = DBHelper.getWritableDatabase();
		return this;
    }
	
	public void close() {        
		DBHelper.close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DataBaseHandler.DATABASE_NAME, null,
					DataBaseHandler.DATABASE_VERSION);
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
	
	// INSERT ==================================================================================
	
	public boolean insert(Settings settings) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_KEY, settings.getKey());
		initialValues.put(KEY_VALUE, settings.getValue());

		// db.insert returns the new rowid, or -1 on failure such as a duplicate Key, so the result
		// is true only when a row was added.
		int retval = (int) db.insert(DATABASE_TABLE, null, initialValues);
		return retval > 0;
	}
	
	// DELETE ==================================================================================	
	

	public boolean delete(String key) {
		// Key is unique, so at most one row goes; String.valueOf turns a null key into the text
		// "null".
		return db.delete(DATABASE_TABLE, KEY_KEY + "=?", new String[] { String.valueOf(key) }) > 0;
	}
	
		
	// SELECTS ==================================================================================

	public Settings get(String key) {
		String where = KEY_KEY + "=?";

		// Returns null when no row has this key; the cursor is closed in convertToEntity.
		return convertToEntity(db.query(DATABASE_TABLE, KEYS_ALL, where, new String[] { String.valueOf(key) }, null, null, null));
	}

	public ArrayList<Settings> getAll() {

		String where = null;
		// There is no filter or ordering, so rows come back in whatever order SQLite returns them.
		return convertToArrayList(db.query(DATABASE_TABLE, KEYS_ALL, where, null, null,
				null, null));
	}
	
	// UPDATE ==================================================================================

	public boolean update(Settings settings) {

		ContentValues values = new ContentValues();
		values.put(KEY_VALUE, settings.getValue());

		// Only Value is written; a missing key gives false and inserts nothing, so new keys need
		// insert.
		return db.update(DATABASE_TABLE, values, KEY_KEY + "=?",
				new String[] { String.valueOf(settings.getKey()) }) > 0;
	}
	
	// =========================================================================================
	
	private ArrayList<Settings> convertToArrayList(Cursor cursor) {
		ArrayList<Settings> arrayList = new ArrayList<Settings>();
		Settings item;

		if (cursor != null) {
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped
			// and an empty list is returned; indices 0 and 1 follow KEYS_ALL.
			cursor.moveToFirst();

			while (cursor.isAfterLast() == false) {
				item = new Settings(this.context);

				item.setKey(cursor.getString(0));
				item.setValue(cursor.getString(1));

				arrayList.add(item);

				cursor.moveToNext();
			}

			cursor.close();
		}

		return arrayList;
	}
	
	private Settings convertToEntity(Cursor cursor) {
		Settings item = null;
		boolean exitLoop = false;

		if (cursor != null) {
			cursor.moveToFirst();

			// exitLoop limits the body to one pass, so only the first row is read, and no rows
			// gives null.
			while (exitLoop == false && cursor.isAfterLast() == false) {
				item = new Settings(this.context);

				item.setKey(cursor.getString(0));
				item.setValue(cursor.getString(1));

				exitLoop = true;
			}

			cursor.close();
		}

		return item;
	}	
	
}
