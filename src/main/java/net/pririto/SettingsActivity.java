/*
 * Lists the app settings in one section and rebuilds it on each resume and after each tap. A row's
 * tag is its SettingsManager key. The four on/off keys are flipped right in the click listener.
 * Scan frequency and backup schedule open dialogs that store the choice and then rebuild again.
 * The backup path row only shows the internal backup folder, and a tap on it changes nothing.
 */
package net.pririto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

import net.pririto.adapters.SettingsListAdapter;
import net.pririto.entities.BackupSchedule;
import net.pririto.entities.Settings;
import net.pririto.managers.DataMaintenanceManager;
import net.pririto.managers.SettingsManager;

/**
 * The app's settings: a tap toggles an on/off value or offers the choices.
 */
public class SettingsActivity extends PririToActivity
{
	/**
	 * These are the offered scan frequency values; choice i in the dialog stores entry i.
	 */
	private static final int[] WIFI_SCAN_FREQUENCIES = { 0, 1, 5, 10, 15, 30, 60 };

	private LinearLayout sections;
	private SettingsManager settingsMgr;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - SettingsActivity";

		setContentView(R.layout.activity_sections);
		getSupportActionBar().setTitle(R.string.settings);
		sections = (LinearLayout)findViewById(R.id.sections);
		settingsMgr = new SettingsManager(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		fillSections();
	}

	private void fillSections()
	{
		// Clearing keeps sections from piling up on each rebuild.
		sections.removeAllViews();

		ArrayList<Settings> settings = new ArrayList<Settings>();
		settings.add(new Settings(this, SettingsManager.SETTINGS_SOUNDONFIRSTPUNCHIN, settingsMgr.getSoundOnFirstPunchInValue()));
		settings.add(new Settings(this, SettingsManager.SETTINGS_VIBRATEONFIRSTPUNCHIN, settingsMgr.getVibrateOnFirstPunchInValue()));
		settings.add(new Settings(this, SettingsManager.SETTINGS_WIFIAUTOSTART, settingsMgr.getWiFiAutoStartValue()));
		settings.add(new Settings(this, SettingsManager.SETTINGS_WIFISCANENABLED, settingsMgr.getWiFiScanEnabledValue()));
		settings.add(new Settings(this, SettingsManager.SETTINGS_WIFISCANFREQUENCY, settingsMgr.getWiFiScanFrequencyValue()));
		settings.add(new Settings(this, SettingsManager.SETTINGS_BACKUPSCHEDULE, settingsMgr.getBackupScheduleValue().toString()));
		// Only the internal folder's path is shown here, never the external one.
		Settings backupPath = new Settings(this, SettingsManager.SETTINGS_BACKUPPATH, new DataMaintenanceManager(this).getBackupFolder(false).getPath());
		// The ellipsis goes at the start, so the end of a long path, with its last folders, stays
		// in view.
		backupPath.setEllipsize(TextUtils.TruncateAt.START);
		settings.add(backupPath);

		addSection(sections, getString(R.string.settings), new SettingsListAdapter(this, settings), rowClickListener);
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A tag that matches none of the keys, such as the backup path, only redraws the list.
			String key = v.getTag().toString();

			if (key.equals(SettingsManager.SETTINGS_SOUNDONFIRSTPUNCHIN))
			{
				settingsMgr.setSoundOnFirstPunchInValue(!settingsMgr.getSoundOnFirstPunchInValue());
			}
			else if (key.equals(SettingsManager.SETTINGS_VIBRATEONFIRSTPUNCHIN))
			{
				settingsMgr.setVibrateOnFirstPunchInValue(!settingsMgr.getVibrateOnFirstPunchInValue());
			}
			else if (key.equals(SettingsManager.SETTINGS_WIFIAUTOSTART))
			{
				settingsMgr.setWiFiAutoStartValue(!settingsMgr.getWiFiAutoStartValue());
			}
			else if (key.equals(SettingsManager.SETTINGS_WIFISCANENABLED))
			{
				settingsMgr.setWiFiScanEnabledValue(!settingsMgr.getWiFiScanEnabledValue());
			}
			else if (key.equals(SettingsManager.SETTINGS_WIFISCANFREQUENCY))
			{
				wifiScanFrequencyClick();
			}
			else if (key.equals(SettingsManager.SETTINGS_BACKUPSCHEDULE))
			{
				backupScheduleClick();
			}
			// This also runs right after a dialog opens, before any choice is made; the dialog's
			// handler redraws again once a value is stored.
			fillSections();
		}
	};

	private void wifiScanFrequencyClick()
	{
		String[] choices = new String[WIFI_SCAN_FREQUENCIES.length];
		for (int i = 0; i < choices.length; i++)
		{
			// Each label comes from a throwaway Settings object, so the choices read the same way
			// as the row's value.
			choices[i] = new Settings(this, SettingsManager.SETTINGS_WIFISCANFREQUENCY, WIFI_SCAN_FREQUENCIES[i]).toValueListViewString();
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.settingsmanager_wifi_network_scan_frequency)
			.setItems(choices, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					settingsMgr.setWiFiScanFrequencyValue(WIFI_SCAN_FREQUENCIES[which]);
					fillSections();
				}
			})
			.show();
	}

	private void backupScheduleClick()
	{
		final BackupSchedule schedule = settingsMgr.getBackupScheduleValue();
		final boolean[] values = schedule.getValues();
		int[] days = schedule.getDays();
		// getWeekdays is indexed by the Calendar day numbers (Sunday is 1, index 0 is unused), so
		// days must hold those numbers.
		String[] weekdays = new DateFormatSymbols().getWeekdays();
		String[] names = new String[days.length];
		for (int i = 0; i < days.length; i++)
		{
			names[i] = weekdays[days[i]];
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.settingsmanager_backup_schedle)
			.setMultiChoiceItems(names, values, new DialogInterface.OnMultiChoiceClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked)
				{
					// The checkboxes edit this same array, and nothing is saved until OK is
					// tapped.
					values[which] = isChecked;
				}
			})
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					schedule.setValues(values);
					// The whole schedule object is written back, then the row is redrawn with its
					// new text.
					settingsMgr.setBackupScheduleValue(schedule);
					fillSections();
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}

	@Override
	protected void back()
	{
		finish();
	}
}
