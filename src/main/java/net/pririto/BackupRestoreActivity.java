/*
 * Builds one list section showing the newest backup's time, with rows to back up and restore, and
 * rebuilds it on every resume and after each backup. Each row's tag is read as a
 * BackupRestoreListItemType by rowClickListener. Backup rows write a file into the internal or
 * external folder and redraw. Restore rows list that folder's files, then ask yes or no before
 * DataMaintenanceManager restores the chosen one. The external rows appear only when
 * getBackupFolder(true) returns a folder.
 */
package net.pririto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import net.pririto.adapters.FileExplorerListAdapter;
import net.pririto.adapters.TextTagArrowListAdapter;
import net.pririto.entities.FileExplorerItem;
import net.pririto.entities.TextTagShowArrowListItem;
import net.pririto.enums.BackupRestoreListItemType;
import net.pririto.enums.FileExplorerItemType;
import net.pririto.managers.DataMaintenanceManager;

/**
 * Backs the data up now and restores it from a backup file, in the app's folder or on external
 * storage.
 */
public class BackupRestoreActivity extends PririToActivity
{
	/**
	 * Holds the section views, which fillSections empties and refills.
	 */
	private LinearLayout sections;
	private DataMaintenanceManager dataMgr;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - BackupRestoreActivity";

		setContentView(R.layout.activity_sections);
		getSupportActionBar().setTitle(R.string.backup_restore);
		sections = (LinearLayout)findViewById(R.id.sections);
		// Created once here; onResume's fillSections and every click handler use it.
		dataMgr = new DataMaintenanceManager(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Refilling here makes the latest-backup row pick up backup files that appeared while the
		// screen was away.
		fillSections();
	}

	private void fillSections()
	{
		// Without clearing, each resume would add another copy of the section.
		sections.removeAllViews();

		// A null folder hides both external rows and also skips the external files in the
		// latest-backup search.
		File externalFolder = dataMgr.getBackupFolder(true);
		boolean external = externalFolder != null;
		ArrayList<File> backups = dataMgr.getBackupFiles(dataMgr.getBackupFolder(false));
		if (external)
		{
			backups.addAll(dataMgr.getBackupFiles(externalFolder));
		}
		// Holds the newest modification time across both folders. It stays 0 when no file exists,
		// which shows the no-backup text; files at times 1000 and 5000 give 5000.
		long latest = 0;
		for (File backup : backups)
		{
			latest = Math.max(latest, backup.lastModified());
		}

		ArrayList<TextTagShowArrowListItem> items = new ArrayList<TextTagShowArrowListItem>();
		// The date and time use the device's own formats, joined by a single space.
		items.add(new TextTagShowArrowListItem(latest == 0 ? getString(R.string.no_backup_yet)
			: getString(R.string.latest_backup, DateFormat.getDateFormat(this).format(new Date(latest)) + " " + DateFormat.getTimeFormat(this).format(new Date(latest))),
			BackupRestoreListItemType.LatestBackup, false));
		items.add(new TextTagShowArrowListItem(getString(R.string.backup_now), BackupRestoreListItemType.Backup, true));
		items.add(new TextTagShowArrowListItem(getString(R.string.restore), BackupRestoreListItemType.Restore, true));
		if (external)
		{
			items.add(new TextTagShowArrowListItem(getString(R.string.backup_external), BackupRestoreListItemType.BackupExternal, true));
			items.add(new TextTagShowArrowListItem(getString(R.string.restore_external), BackupRestoreListItemType.RestoreExternal, true));
		}
		addSection(sections, getString(R.string.backup_restore), new TextTagArrowListAdapter(this, items), rowClickListener);
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A tag of any other type, such as LatestBackup, falls through both branches and does
			// nothing.
			BackupRestoreListItemType type = (BackupRestoreListItemType)v.getTag();

			if (type == BackupRestoreListItemType.Backup || type == BackupRestoreListItemType.BackupExternal)
			{
				// The folder is external only for BackupExternal. A null file counts as a failure,
				// and the redraw then updates the latest-backup row.
				File backup = dataMgr.createBackup(application, false, dataMgr.getBackupFolder(type == BackupRestoreListItemType.BackupExternal));
				Toast.makeText(context, backup != null ? R.string.backup_created : R.string.backup_failed, Toast.LENGTH_LONG).show();
				fillSections();
			}
			else if (type == BackupRestoreListItemType.Restore || type == BackupRestoreListItemType.RestoreExternal)
			{
				restoreClick(dataMgr.getBackupFolder(type == BackupRestoreListItemType.RestoreExternal));
			}
		}
	};

	// Lists the folder's backup files; the chosen one replaces the data after a confirm
	private void restoreClick(File folder)
	{
		// Only this one folder is listed, unlike the header row, which looks at both folders.
		final ArrayList<File> backups = dataMgr.getBackupFiles(folder);
		if (backups.size() == 0)
		{
			Toast.makeText(context, R.string.no_backup_yet, Toast.LENGTH_LONG).show();
			return;
		}

		ArrayList<FileExplorerItem> items = new ArrayList<FileExplorerItem>();
		for (File backup : backups)
		{
			// Items keep the order of backups, so the dialog's which index maps straight back to
			// the same file.
			items.add(new FileExplorerItem(FileExplorerItemType.BackupFile, backup.getName(), folder.getPath(), backup.getPath(), android.R.drawable.ic_menu_save));
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.restore)
			.setAdapter(new FileExplorerListAdapter(this, items), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					confirmRestore(backups.get(which));
				}
			})
			.show();
	}

	private void confirmRestore(final File backup)
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.restore)
			.setMessage(getString(R.string.restore_question, backup.getName()))
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// A failed restore reuses the same failure text as a failed backup.
					boolean restored = dataMgr.restoreBackup(backup);
					Toast.makeText(context, restored ? R.string.backup_restored : R.string.backup_failed, Toast.LENGTH_LONG).show();
				}
			})
			.setNegativeButton(R.string.no, null)
			.show();
	}

	@Override
	protected void back()
	{
		finish();
	}
}
