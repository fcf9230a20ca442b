/*
 * Builds and migrates the app's single SQLite schema. The adapters' helpers call onCreate and
 * onUpgrade with their own log tag. Each runs in one transaction, so a failing step rolls back
 * everything and is rethrown as a RuntimeException. onCreate creates all seven tables in their
 * current shape, while onUpgrade moves the stored version forward one step at a time through the
 * private upgrade methods. Both then seed default Settings rows through insertDefaultSetting,
 * which catches and logs a failed insert for a key that already exists.
 */
package net.pririto.data;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.pririto.managers.SettingsManager;

public class DataBaseHandler {


	/**
	 * Both adapters' helpers pass this to SQLiteOpenHelper; when it is above the stored version,
	 * onUpgrade runs with the stored value as oldVersion, and the step chain there ends at 29,
	 * matching this value.
	 */
	public static final int DATABASE_VERSION = 29;
	/**
	 * Both adapters' helpers use this file name, so they open one shared schema.
	 */
	public static final String DATABASE_NAME = "PririTo";

	public static final void onCreate(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Creating database version " + DataBaseHandler.DATABASE_VERSION
				+ ".");

		// Everything below commits only if setTransactionSuccessful is reached; after an
		// exception, endTransaction in finally rolls the partial schema back.
		db.beginTransaction();
		try {

			// Create Tables
			createTableSettings(db);
			// Tracker is created before the tables whose foreign keys reference it, and
			// TrackerTime before TrackerTimeAbsence and TrackerTimeItem.
			createTableTracker(db);
			createTableTrackerAbsence(db);
			createTableTrackerTime(db);
			createTableTrackerTimeAbsence(db);
			createTableTrackerTimeItem(db);
			createTableTrackerWiFi(db);
			
			// Insert default settings
			addDefaultSettings(db, TAG);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w(TAG, "Failed to create databe due to: " + e.getMessage());

			// Rethrown unchecked, so opening the database fails instead of returning a half-built
			// schema.
			throw new RuntimeException(e);

		} finally {
			db.endTransaction();
		}
	}
	
	public static final void onUpgrade(SQLiteDatabase db, int oldVersion,
		int newVersion, String TAG) {

		// Each block below matches one version and bumps the counter, so later blocks run in turn.
		// From 26, upgrade26To27 runs, then upgrade27To28, then 28 steps to 29 with no work. A
		// database older than 3 matches no block and only gets the default settings.
		int version = oldVersion;

		db.beginTransaction();
		try {
			
			if (version == 3) {
				upgrade3To4(db, TAG);
				version++;
			}

			if (version == 4) {
				upgrade4To5(db, TAG);
				version++;
			}
			
			if (version == 5) {
				upgrade5To6(db, TAG);
				version++;
			}
			
			if (version == 6) {
				upgrade6To7(db, TAG);
				version++;
			}
			
			if (version == 7) {
				upgrade7To8(db, TAG);
				version++;
			}
			
			// Steps with no schema change still increment, so the chain stays unbroken up to the
			// next real migration.
			if (version == 8) {

				version++;
			}
			
			if (version == 9) {

				version++;
			}
				
			if (version == 10) {
				upgrade10To11(db, TAG);
				version++;
			}
				
			if (version == 11) {

				version++;
			}
			
			if (version == 12) {

				version++;
			}
			
			if (version == 13) {

				version++;
			}

			if (version == 14) {

				version++;
			}
			
			if (version == 15) {

				version++;
			}
			
			if (version == 16) {

				version++;
			}
			
			if (version == 17) {

				version++;
			}

			if (version == 18) {

				version++;
			}
			
			if (version == 19) {

				version++;
			}
			
			if (version == 20) {

				version++;
			}
			
			if (version == 21) {

				version++;
			}

			if (version == 22) {

				version++;
			}
			
			if (version == 23) {

				version++;
			}
			
			if (version == 24) {

				version++;
			}
			
			if (version == 25) {

				version++;
			}
			
			if (version == 26) {
				upgrade26To27(db, TAG);
				version++;
			}
			
			if (version == 27) {
				upgrade27To28(db, TAG);
				version++;
			}
			
			if (version == 28) {
				
				version++;
			}
			
			// Insert default settings
			addDefaultSettings(db, TAG);

			// Default settings are inserted again on every upgrade; keys already present fail and
			// are only logged, so stored values are kept and only missing keys are added.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.w(TAG, "Failed to create databe due to: " + e.getMessage());

			throw new RuntimeException(e);

		} finally {
			db.endTransaction();
		}
	}
	
	private static final void upgrade3To4(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 3 to 4.");

		// Added as a nullable column, matching createTableTracker; existing rows are left null.
		db.execSQL("alter table Tracker add MininumWiFiSignalLevel integer");	
	}

	private static final void upgrade4To5(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 4 to 5.");

		// Create tables
		createTableTrackerTimeItem(db);
		
		// Alter Tracker
		db.execSQL("alter table Tracker add TrackerTypeId integer ");
		// The column is added without constraints, then filled for every old row;
		// createTableTracker declares TrackerTypeId and AbsenceThreshold not null.
		db.execSQL("update Tracker set TrackerTypeId = 1");
		
		db.execSQL("alter table Tracker add AbsenceThreshold long ");
		db.execSQL("update Tracker set AbsenceThreshold = 0");
	}

	private static final void upgrade5To6(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 5 to 6.");

		// Fill new table
		String sql = "insert into TrackerTimeItem ( TrackerTimeId, TimeFrom, TimeTo ) "
				+ "select TrackerTimeId, First, Last "
				+ "from TrackerTime ";
		
		// Copies each day's First and Last into one TrackerTimeItem row. TimeFrom and TimeTo are
		// not null, so a TrackerTime row with a null First or Last makes this insert fail and
		// rolls back the whole upgrade.
		db.execSQL(sql);
		
	}

	private static final void upgrade6To7(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 6 to 7.");

		// Add tracker type to TrackerTime
		db.execSQL("alter table TrackerTime add TrackerTypeId integer ");
		// Every existing day row gets type 1, the same value the 4-to-5 step gave to trackers.
		db.execSQL("update TrackerTime set TrackerTypeId = 1");
	}
	
	/**
	 * The if not exists clause lets this step succeed when the index is already there;
	 * createTableTrackerTime makes the same index for new databases.
	 */
	private static final void upgrade7To8(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 7 to 8.");

		// Add index on Day
		db.execSQL("create index if not exists ix_TrackerTime_Day on TrackerTime ( Day )");
				
	}
	
	
	private static final void upgrade10To11(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 10 to 11.");

		// Add default absence exceptions to Tracker
		db.execSQL("alter table Tracker add DefaultAbsenceException integer ");
		// Existing trackers get 1 for a column that createTableTracker declares not null.
		db.execSQL("update Tracker set DefaultAbsenceException = 1");
				
	}
	
	
	private static final void upgrade26To27(SQLiteDatabase db, String TAG) {
		// 900000 ms is 15 minutes. A threshold of 300000 (5 minutes) is raised to 900000, while
		// 1200000 is left alone, so this sets a minimum rather than a fixed value.
		Log.w(TAG, "Upgrading database from version 26 to 27.");

		// Add default threshold of 15 minutes
		db.execSQL("update Tracker set AbsenceThreshold = 900000 where AbsenceThreshold < 900000");
				
	}
	
	private static final void upgrade27To28(SQLiteDatabase db, String TAG) {
		Log.w(TAG, "Upgrading database from version 27 to 28.");
		
		// Add goal values to Tracker table
		db.execSQL("alter table Tracker add DailyGoal long ");
		// Each goal column is added and then set to 0 for existing trackers; createTableTracker
		// allows null in all four.
		db.execSQL("update Tracker set DailyGoal = 0");
		
		db.execSQL("alter table Tracker add WeeklyGoal long ");
		db.execSQL("update Tracker set WeeklyGoal = 0");
		
		db.execSQL("alter table Tracker add VibrateOnGoal integer ");
		db.execSQL("update Tracker set VibrateOnGoal = 0");
		
		db.execSQL("alter table Tracker add SoundOnGoal integer ");
		db.execSQL("update Tracker set SoundOnGoal = 0");
				
	}

	private static final void createTableSettings(SQLiteDatabase db) {
		// Key is the primary key, so insertDefaultSetting and SettingsDataAdapter.insert both fail
		// on a key that already exists.
		db.execSQL("create table Settings (\tKey text primary key, \t\t\t\t\t\tValue text not null )");
	}

	private static final void createTableTracker(SQLiteDatabase db) {
		// Already holds the columns the upgrade steps add, so no step needs to run after a fresh
		// create.
		db.execSQL("create table Tracker (\tTrackerId integer primary key, \t\t\t\t\t\tName text not null,                         TrackerTypeId integer not null,                         AbsenceThreshold long not null, \t\t\t\t\t\tOffset long not null, \t\t\t\t\t\tMininumWiFiSignalLevel integer null, \t\t\t\t\t\tDefaultAbsenceException integer not null, \t\t\t\t\t\tDailyGoal long null, \t\t\t\t\t\tWeeklyGoal long null, \t\t\t\t\t\tVibrateOnGoal integer null, \t\t\t\t\t\tSoundOnGoal integer null  )");
	}
	
	private static final void createTableTrackerAbsence(SQLiteDatabase db) {
		db.execSQL("create table TrackerAbsence (\tTrackerAbsenceId integer primary key, \t\t\t\t\t\t\t\tTrackerId integer not null, \t\t\t\t\t\t\t\tName text not null, \t\t\t\t\t\t\t\tAbsenceFrom long not null, \t\t\t\t\t\t\t\tAbsenceTo long not null, \t\t\t\t\t\t\t\tforeign key (TrackerId) references Tracker(TrackerId) )");
	}
	
	private static final void createTableTrackerTime(SQLiteDatabase db) {
		// The unique pair allows one row per tracker per Day, and the Day index is made here too,
		// matching databases upgraded through upgrade7To8.
		db.execSQL("create table TrackerTime (\tTrackerTimeId integer primary key, \t\t\t\t\t\t\tTrackerId integer not null, \t\t\t\t\t\t\tTrackerTypeId integer not null, \t\t\t\t\t\t\tDay long not null, \t\t\t\t\t\t\tFirst long null, \t\t\t\t\t\t\tLast long null, \t\t\t\t\t\t\tOffset long not null, \t\t\t\t\t\t\tunique ( TrackerId, Day), \t\t\t\t\t\t\tforeign key (TrackerId) references Tracker(TrackerId) )");
		db.execSQL("create index if not exists ix_TrackerTime_Day on TrackerTime ( Day )");

	}

	private static final void createTableTrackerTimeAbsence(SQLiteDatabase db) {
		db.execSQL("create table TrackerTimeAbsence (\tTrackerTimeAbsenceId integer primary key, \t\t\t\t\t\t\t\t\tTrackerTimeId integer not null, \t\t\t\t\t\t\t\t\tName text not null, \t\t\t\t\t\t\t\t\tAbsenceFrom long not null, \t\t\t\t\t\t\t\t\tAbsenceTo long not null, \t\t\t\t\t\t\t\t\tforeign key (TrackerTimeId) references TrackerTime (TrackerTimeId) )");
	}
	

	private static final void createTableTrackerTimeItem(SQLiteDatabase db) {
		db.execSQL("create table TrackerTimeItem (\tTrackerTimeItemId integer primary key, \t\t\t\t\t\t\t\tTrackerTimeId integer not null, \t\t\t\t\t\t\t\tTimeFrom long not null, \t\t\t\t\t\t\t\tTimeTo long not null, \t\t\t\t\t\t\t\tforeign key (TrackerTimeId) references TrackerTime (TrackerTimeId) )");
	}
	
	private static final void createTableTrackerWiFi(SQLiteDatabase db) {
		// The composite primary key lets a tracker list each SSId only once.
		db.execSQL("create table TrackerWiFi (\tTrackerId integer not null, \t\t\t\t\t\t\tSSId text not null, \t\t\t\t\t\t\tprimary key ( TrackerId, SSId), \t\t\t\t\t\t\tforeign key (TrackerId) references Tracker(TrackerId) )");
	}
	
	
	
	/**
	 * Values are stored as text; of the backup schedule days, only Sunday gets 1.
	 */
	private static final void addDefaultSettings(SQLiteDatabase db, String TAG) {
		
		Log.w(TAG, "Upgrading database with default settings.");
		
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_WIFISCANFREQUENCY, "1");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_SOUNDONFIRSTPUNCHIN, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_VIBRATEONFIRSTPUNCHIN, "1");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_WIFIAUTOSTART, "1");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_WIFISCANENABLED, "1");
		
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_MON, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_TUE, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_WED, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_THUR, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_FRI, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_SAT, "0");
		insertDefaultSetting(db, TAG, SettingsManager.SETTINGS_BACKUPSCHEDULE_SUN, "1");
	}
	
	private static void insertDefaultSetting(SQLiteDatabase db, String TAG, String key, String value) {
		try {
			// Each key has its own statement and its failure is caught, so a key already present
			// does not stop the rest or abort the caller's transaction.
			db.execSQL("insert into Settings ( Key, Value ) values ( '" + key + "', '" + value + "' )");
		} catch (Exception e) {
			Log.w(TAG, "Failed to insert default settings value for " + key + " due to: " + e.getMessage());
		}

	}

}
