/*
 * Runs a scheduled backup on a background thread when today's weekday is enabled in the saved
 * backup schedule. The call arrives through doInBackground, which hands off to backup(). backup()
 * first books the next backup alarm. It then reads the weekday and midnight of today from one
 * Calendar. It compares them with the BackupSchedule settings and the last scheduled backup time
 * stored in shared preferences. Only when the day is enabled and no backup is recorded after
 * today's midnight does it ask DataMaintenanceManager to create the backup.
 */
package net.pririto.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import net.pririto.PririToApp;
import net.pririto.entities.BackupSchedule;
import net.pririto.managers.DataMaintenanceManager;
import net.pririto.managers.SettingsManager;
import net.pririto.utilities.AlarmUtilities;
import net.pririto.utilities.SharedPreferencesUtilities;

public class BackupAsyncTask extends AsyncTask<Context, Integer, String> {
    private static final String TAG = BackupAsyncTask.class.getSimpleName();
    private Context context;
    private PririToApp application;

    public BackupAsyncTask(PririToApp application, Context context) {
        this.context = context;
        this.application = application;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Context... params) {
        Log.i(TAG, "doInBackground() started.");

        backup();

        Log.i(TAG, "doInBackground() completed.");
        return null;
    }

    private void backup() {
        Log.i(TAG, "backup() started.");
        // First to schedule the next backup
        AlarmUtilities.ScheduleBackup(context);

        // The weekday is read from the current time before the time fields are cleared below.
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        // Clearing hour through millisecond turns the calendar into midnight of today in local
        // time, so 15:30 on a Tuesday becomes Tuesday 00:00.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date todayWithoutTimeStamp = cal.getTime();

        SettingsManager settingsMgr = new SettingsManager(context);
        BackupSchedule backupSchedule = settingsMgr.getBackupScheduleValue();
        // Each Calendar weekday constant maps to the matching BackupSchedule flag; backup stays
        // false when that day's flag is off.
        boolean backup = false;
        if (day == Calendar.MONDAY) {
            if (backupSchedule.getMonday()) {
                backup = true;
            }
        } else if (day == Calendar.TUESDAY) {
            if (backupSchedule.getTuesday()) {
                backup = true;
            }
        } else if (day == Calendar.WEDNESDAY) {
            if (backupSchedule.getWednesday()) {
                backup = true;
            }
        } else if (day == Calendar.THURSDAY) {
            if (backupSchedule.getThursday()) {
                backup = true;
            }
        } else if (day == Calendar.FRIDAY) {
            if (backupSchedule.getFriday()) {
                backup = true;
            }
        } else if (day == Calendar.SATURDAY) {
            if (backupSchedule.getSaturday()) {
                backup = true;
            }
        } else if (day == Calendar.SUNDAY) {
            if (backupSchedule.getSunday()) {
                backup = true;
            }
        }

        if (backup) {
            // but has a check to see if backup has already been done today
            long lastScheduledBackupTime = SharedPreferencesUtilities.getLong(context, SharedPreferencesUtilities.lastScheduledBackupDateTimePref, 0);
            Date lastScheduledBackup = new Date(lastScheduledBackupTime);
            // A missing preference defaults to 0 (the epoch), which never counts as today. The
            // comparison is strict, so a time recorded at exactly midnight does not skip the
            // backup.
            if (lastScheduledBackup.getTime() > todayWithoutTimeStamp.getTime()) {
                Log.d(TAG, "Scheduled backup already taken today.");
                backup = false;
            }
        }

        if (backup) {
            Log.d(TAG, "Do backup");
            DataMaintenanceManager dataMgr = new DataMaintenanceManager(context);
            dataMgr.createBackup(application, true);
        }

        Log.i(TAG, "backup() completed.");
    }
}
