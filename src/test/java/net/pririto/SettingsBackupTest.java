/*
 * Drives the settings screen, the backup broadcast and the backup and restore screen, then checks
 * each change against what the managers read back from storage. The three fields share one
 * application context, so the managers see the same stored settings and backup folder that the
 * screens write. Before each test, async tasks are made to run on the calling thread, so work
 * started by a tap or a broadcast has finished before the next assertion runs.
 */
package net.pririto;

import static net.pririto.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.Calendar;

import net.pririto.entities.BackupSchedule;
import net.pririto.managers.DataMaintenanceManager;
import net.pririto.managers.SettingsManager;
import net.pririto.managers.TrackerManager;
import net.pririto.receivers.PririToReceiver;
import net.pririto.utilities.AlarmUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's settings screen, the scheduled backup and the backup and restore screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsManager settingsMgr = new SettingsManager(context);
    private final DataMaintenanceManager dataMgr = new DataMaintenanceManager(context);

    @Before
    public void runTasksAtOnce()
    {
        // Without this override, tasks started by a backup or a restore would stay queued, and the
        // asserts after them would see the old state.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void changesAnOnOffValueAChoiceAndTheBackupSchedule()
    {
        SettingsActivity activity = start(SettingsActivity.class, new Intent(context, SettingsActivity.class));
        View sections = activity.findViewById(R.id.sections);

        tap(sections, context.getString(R.string.settingsmanager_play_sound_on_first_punch_in_per_day));
        assertTrue(settingsMgr.getSoundOnFirstPunchInValue());

        tap(sections, context.getString(R.string.settingsmanager_wifi_network_scan_frequency));
        choose(context.getString(R.string.every_n_minutes, "5"));
        assertEquals(5, settingsMgr.getWiFiScanFrequencyValue());

        tap(sections, context.getString(R.string.settingsmanager_backup_schedle));
        // The asserts below read these two clicks as Monday turned on and Sunday turned off.
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(dialog()).clickOnItem(6);
        ok();
        BackupSchedule schedule = settingsMgr.getBackupScheduleValue();
        assertTrue(schedule.getMonday());
        assertFalse(schedule.getSunday());

        // Each summary line must show its new value: the on label for the sound switch, the
        // five-minute text for the scan, and the schedule's own toString.
        assertTrue(texts(sections).containsAll(java.util.Arrays.asList(context.getString(R.string.on), context.getString(R.string.every_n_minutes, "5"), schedule.toString())));
    }

    private void runScheduledBackup()
    {
        // Sends the backup action straight to the receiver, as a fired alarm would, then idles so
        // the work it queues completes before the caller checks the folder.
        context.sendBroadcast(new Intent(context, PririToReceiver.class).setAction(AlarmUtilities.ACTION_BACKUP));
        idle();
    }

    private void scheduleToday(boolean today)
    {
        BackupSchedule schedule = new BackupSchedule(context);
        boolean[] values = new boolean[7];
        int[] days = schedule.getDays();
        for (int i = 0; i < days.length; i++)
        {
            // When today is true, only the slot whose Calendar day matches the current day is set.
            // When it is false, every other slot is set. For example, on a Wednesday with today
            // false, six slots are true and only Wednesday is false, so the receiver has to decide
            // by the current day and not by whether the schedule is empty.
            values[i] = (days[i] == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) == today;
        }
        schedule.setValues(values);
        settingsMgr.setBackupScheduleValue(schedule);
    }

    @Test
    public void theScheduledBackupRunsOnAScheduledDayOnceADay()
    {
        File folder = dataMgr.getBackupFolder(false);
        scheduleToday(false);
        runScheduledBackup();
        // A day outside the schedule writes no file.
        assertTrue(dataMgr.getBackupFiles(folder).isEmpty());

        scheduleToday(true);
        runScheduledBackup();
        assertEquals(1, dataMgr.getBackupFiles(folder).size());

        // Deleting the file and running again on the same day must still write nothing, so the
        // once-a-day rule does not rest on the file still being there.
        dataMgr.getBackupFiles(folder).get(0).delete();
        runScheduledBackup();
        assertTrue(dataMgr.getBackupFiles(folder).isEmpty());
    }

    @Test
    public void restoresTheDataAsItWasAtTheBackup()
    {
        addTracker(context, "Office");
        BackupRestoreActivity activity = start(BackupRestoreActivity.class, new Intent(context, BackupRestoreActivity.class));
        View sections = activity.findViewById(R.id.sections);

        tap(sections, context.getString(R.string.backup_now));
        assertEquals(context.getString(R.string.backup_created), ShadowToast.getTextOfLatestToast());
        assertFalse(texts(sections).contains(context.getString(R.string.no_backup_yet)));
        // This tracker is added after the backup, so a correct restore has to remove it.
        addTracker(context, "Later");

        tap(sections, context.getString(R.string.restore));
        // Picks the first backup listed, and idles so the work queued by that choice runs before
        // ok confirms.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        ok();

        assertEquals(context.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast());
        // Office existed at backup time and comes back, while Later is gone.
        assertNotNull(new TrackerManager(context).getTracker("Office"));
        assertNull(new TrackerManager(context).getTracker("Later"));
    }
}
