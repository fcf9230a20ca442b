package net.pririto.managers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import net.pririto.PririToApp;
import net.pririto.data.DataBaseHandler;
import net.pririto.utilities.SharedPreferencesUtilities;

/**
 * DataMaintenanceManager backs the database up into dated files and restores it from them.
 */
public class DataMaintenanceManager
{
	private static final String TAG = "PririTo - DataMaintenanceManager";
	public static final String BACKUP_FILE_PREFIX = DataBaseHandler.DATABASE_NAME + "_";
	public static final String BACKUP_FILE_EXTENSION = ".db";

	private final Context context;

	public DataMaintenanceManager(Context context)
	{
		this.context = context;
	}

	/**
	 * The app's own backup folder, or the one on external storage; null when external storage is
	 * not available.
	 */
	public File getBackupFolder(boolean external)
	{
		File root = external ? context.getExternalFilesDir(null) : context.getFilesDir();
		if (root == null)
		{
			return null;
		}
		File folder = new File(root, "backup");
		folder.mkdirs();
		return folder;
	}

	/**
	 * Backs up into the app's backup folder.
	 */
	public File createBackup(PririToApp application, boolean scheduled)
	{
		return createBackup(application, scheduled, getBackupFolder(false));
	}

	/**
	 * Copies the database into the folder as a dated backup file. A scheduled backup also stores
	 * its time, which BackupAsyncTask reads to back up once a day. Returns the file, or null when
	 * the copy failed.
	 */
	public File createBackup(PririToApp application, boolean scheduled, File folder)
	{
		Date now = new Date();
		String name = BACKUP_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now) + BACKUP_FILE_EXTENSION;
		File backup = new File(folder, name);
		synchronized (PririToApp.sBackupFileLock)
		{
			if (!copy(context.getDatabasePath(DataBaseHandler.DATABASE_NAME), backup))
			{
				return null;
			}
		}
		if (scheduled)
		{
			SharedPreferencesUtilities.setLong(context, SharedPreferencesUtilities.lastScheduledBackupDateTimePref, now.getTime());
		}
		return backup;
	}

	/**
	 * The backup files of the folder, newest first.
	 */
	public ArrayList<File> getBackupFiles(File folder)
	{
		ArrayList<File> backups = new ArrayList<File>();
		File[] files = folder == null ? null : folder.listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			for (int i = files.length - 1; i >= 0; i--)
			{
				if (isBackupFile(files[i]))
				{
					backups.add(files[i]);
				}
			}
		}
		return backups;
	}

	public boolean isBackupFile(File file)
	{
		return file.isFile() && file.getName().startsWith(BACKUP_FILE_PREFIX) && file.getName().endsWith(BACKUP_FILE_EXTENSION);
	}

	/**
	 * Replaces the database with the backup file.
	 */
	public boolean restoreBackup(File backup)
	{
		synchronized (PririToApp.sDataLock)
		{
			File database = context.getDatabasePath(DataBaseHandler.DATABASE_NAME);
			new File(database.getPath() + "-wal").delete();
			new File(database.getPath() + "-shm").delete();
			return copy(backup, database);
		}
	}

	private boolean copy(File from, File to)
	{
		try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to))
		{
			in.getChannel().transferTo(0, in.getChannel().size(), out.getChannel());
			return true;
		}
		catch (IOException e)
		{
			Log.w(TAG, "Failed to copy " + from + " to " + to + ": " + e.getMessage());
			return false;
		}
	}
}
