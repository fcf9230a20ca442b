package net.pririto.managers;

import android.content.Context;

import java.util.ArrayList;

import net.pririto.data.SettingsDataAdapter;
import net.pririto.entities.BackupSchedule;
import net.pririto.entities.Settings;
import net.pririto.utilities.AlarmUtilities;

/**
 * SettingsManager is responsible for coordinating Settings reads, writes, updates, and deletes.
 */
public class SettingsManager
{
	public static String SETTINGS_WIFIAUTOSTART = "WiFiAutoStart";
	public static String SETTINGS_WIFISCANENABLED = "WiFiScanEnabled";
	public static String SETTINGS_WIFISCANFREQUENCY = "WiFiScanFrequency";
	public static String SETTINGS_SOUNDONFIRSTPUNCHIN = "SoundOnFirstPunchIn";
	public static String SETTINGS_VIBRATEONFIRSTPUNCHIN = "VibrateOnFirstPunchIn";
	public static String SETTINGS_BACKUPSCHEDULE = "BackupSchedule";
	public static String SETTINGS_BACKUPPATH = "BackupPath";
	public static String SETTINGS_BACKUPSCHEDULE_MON = "BackupSchedule_Mon";
	public static String SETTINGS_BACKUPSCHEDULE_TUE = "BackupSchedule_Tue";
	public static String SETTINGS_BACKUPSCHEDULE_WED = "BackupSchedule_Wed";
	public static String SETTINGS_BACKUPSCHEDULE_THUR = "BackupSchedule_Thur";
	public static String SETTINGS_BACKUPSCHEDULE_FRI = "BackupSchedule_Fri";
	public static String SETTINGS_BACKUPSCHEDULE_SAT = "BackupSchedule_Sat";
	public static String SETTINGS_BACKUPSCHEDULE_SUN = "BackupSchedule_Sun";
	
	private final Context context;
	
	public SettingsManager(Context context)
    {
        this.context = context;
    }
	
	/**
	 * Adds Settings
	 * @param settings
	 */
	public void addSettings(Settings settings){
		// A null argument is ignored; every write opens and closes its own adapter session.
		if(settings != null){
			SettingsDataAdapter data = new SettingsDataAdapter(context);
			data.open();
			data.insert(settings);
			data.close();
		}
	}
	
	/**
	 * Deletes Settings
	 * @param settings
	 */
	public void deleteSettings(Settings settings){
		if(settings != null){
			SettingsDataAdapter data = new SettingsDataAdapter(context);
			data.open();
			data.delete(settings.getKey());
			data.close();
		}
	}
	
	/**
	 * Retrieves all Settings.
	 * @return
	 */
	public ArrayList<Settings> getAllSettings(){
		SettingsDataAdapter data = new SettingsDataAdapter(context);
		data.open();
		ArrayList<Settings> list = data.getAll();
		data.close();
		return list;
	}
	
	/**
	 * Retrieves Setting by key. Returns null if not found.
	 * @param key
	 * @return
	 */
	public Settings getSettings(String key){
		// Each call opens and closes its own adapter, so callers doing several lookups pay one
		// session per lookup.
		SettingsDataAdapter data = new SettingsDataAdapter(context);
		data.open();
		Settings settings = data.get(key);
		data.close();
		
		return settings;
	}
	
	/**
	 * Retrieves the SettingsSoundOnFirstPunchIn value. Stores and returns true if the value could not be found.
	 * @return
	 */
	public boolean getSoundOnFirstPunchInValue(){
		// Reading a missing key also stores the default, so this getter writes to storage on first
		// use.
		boolean defaultValue = true;
		Settings settings = getSettings(SETTINGS_SOUNDONFIRSTPUNCHIN);
		if(settings == null){
			setSoundOnFirstPunchInValue(defaultValue);
		}
		else{
			defaultValue = settings.getValueAsBoolean();
		}
		
		return defaultValue;
	}
	
	/**
	 * Retrieves the SettingsVibrateOnFirstPunchIn value. Stores and returns true if the value could not be found.
	 * @return
	 */
	public boolean getVibrateOnFirstPunchInValue(){
		boolean defaultValue = true;
		Settings settings = getSettings(SETTINGS_VIBRATEONFIRSTPUNCHIN);
		if(settings == null){
			setVibrateOnFirstPunchInValue(defaultValue);
		}
		else{
			defaultValue = settings.getValueAsBoolean();
		}
		
		return defaultValue;
	}
	
	/**
	 * Retrieves the SettingsWiFiAutoStart value. Stores and returns true if the value could not be found.
	 * @return
	 */
	public boolean getWiFiAutoStartValue(){
		boolean defaultValue = true;
		Settings settings = getSettings(SETTINGS_WIFIAUTOSTART);
		if(settings == null){
			setWiFiAutoStartValue(defaultValue);
		}
		else{
			defaultValue = settings.getValueAsBoolean();
		}
		
		return defaultValue;
	}
	
	/**
	 * Retrieves the SettingsWiFiScanEnabled value. Stores and returns true if the value could not be found.
	 * @return
	 */
	public boolean getWiFiScanEnabledValue(){
		boolean defaultValue = true;
		Settings settings = getSettings(SETTINGS_WIFISCANENABLED);
		if(settings == null){
			setWiFiScanEnabledValue(defaultValue);
		}
		else{
			defaultValue = settings.getValueAsBoolean();
		}
		
		return defaultValue;
	}
	
	/**
	 * Retrieves WiFiScanFrequency. Stores and returns 1 if it could not be found.
	 * @return
	 */
	public int getWiFiScanFrequencyValue(){
		// Same read-then-store pattern as the boolean getters; a missing frequency is stored as 1
		// before being returned.
		int defaultValue = 1;
		Settings settings = getSettings(SETTINGS_WIFISCANFREQUENCY);
		if(settings == null){
			setWiFiScanFrequencyValue(defaultValue);
		}
		else{
			defaultValue = settings.getValueAsInt();
		}
		
		return defaultValue;
	}
	
	/**
	 * Retrieves BackupSchedule. Days without a stored value keep the BackupSchedule defaults.
	 * @return
	 */
	public BackupSchedule getBackupScheduleValue(){
		// Each day is looked up separately. Unlike the single-value getters, a missing day is not
		// stored here and keeps whatever the new BackupSchedule starts with.
		BackupSchedule schedule = new BackupSchedule(context);
		Settings settings = getSettings(SETTINGS_BACKUPSCHEDULE_MON);
		if(settings != null){
			schedule.setMonday(settings.getValueAsBoolean());
		}
		
		settings = getSettings(SETTINGS_BACKUPSCHEDULE_TUE);
		if(settings != null){
			schedule.setTuesday(settings.getValueAsBoolean());
		}
		
		settings = getSettings(SETTINGS_BACKUPSCHEDULE_WED);
		if(settings != null){
			schedule.setWednesday(settings.getValueAsBoolean());
		}
		
		settings = getSettings(SETTINGS_BACKUPSCHEDULE_THUR);
		if(settings != null){
			schedule.setThursday(settings.getValueAsBoolean());
		}
		
		settings = getSettings(SETTINGS_BACKUPSCHEDULE_FRI);
		if(settings != null){
			schedule.setFriday(settings.getValueAsBoolean());
		}
		
		settings = getSettings(SETTINGS_BACKUPSCHEDULE_SAT);
		if(settings != null){
			schedule.setSaturday(settings.getValueAsBoolean());
		}
		
		settings = getSettings(SETTINGS_BACKUPSCHEDULE_SUN);
		if(settings != null){
			schedule.setSunday(settings.getValueAsBoolean());
		}
		
		return schedule;
	}
	
	/**
	 * Sets the SettingsSoundOnFirstPunchIn value. Creates value if it does not currently exist in Adapter.
	 * @param value
	 */
	public void setSoundOnFirstPunchInValue(Boolean value){
		// The lookup decides between insert and update, so calling this for a key that was never
		// stored creates it instead of updating nothing.
		Settings settings = getSettings(SETTINGS_SOUNDONFIRSTPUNCHIN);
		if(settings == null){
			settings = new Settings(context, SETTINGS_SOUNDONFIRSTPUNCHIN, value);
			addSettings(settings);
		}
		else{
			settings.setValue(value);
			updateSettings(settings);
		}
	}

	/**
	 * Sets the VibrateOnFirstPunchIn value. Creates value if it does not currently exist in Adapter.
	 * @param value
	 */
	public void setVibrateOnFirstPunchInValue(Boolean value){
		Settings settings = getSettings(SETTINGS_VIBRATEONFIRSTPUNCHIN);
		if(settings == null){
			settings = new Settings(context, SETTINGS_VIBRATEONFIRSTPUNCHIN, value);
			addSettings(settings);
		}
		else{
			settings.setValue(value);
			updateSettings(settings);
		}
	}
	
	/**
	 * Sets WiFiAutoStart. Creates new value if it could not be found.
	 * @param value
	 */
	public void setWiFiAutoStartValue(Boolean value){
		Settings settings = getSettings(SETTINGS_WIFIAUTOSTART);
		if(settings == null){
			settings = new Settings(context, SETTINGS_WIFIAUTOSTART, value);
			addSettings(settings);
		}
		else{
			settings.setValue(value);
			updateSettings(settings);
		}
	}
	
	/**
	 * Sets WiFiScanEnabled. Creates new value if it could not be found.
	 * @param value
	 */
	public void setWiFiScanEnabledValue(Boolean value){
		Settings settings = getSettings(SETTINGS_WIFISCANENABLED);
		if(settings == null){
			settings = new Settings(context, SETTINGS_WIFISCANENABLED, value);
			addSettings(settings);
		}
		else{
			settings.setValue(value);
			updateSettings(settings);
		}
	}
	
	/**
	 * Sets WiFiScanFrequency. Creates new value if it could not be found.
	 * @param value
	 */
	public void setWiFiScanFrequencyValue(int value){
		Settings settings = getSettings(SETTINGS_WIFISCANFREQUENCY);
		if(settings == null){
			settings = new Settings(context, SETTINGS_WIFISCANFREQUENCY, value);
			addSettings(settings);
		}
		else{
			settings.setValue(value);
			updateSettings(settings);
		}
		// Rescheduling runs after the value is stored, on both the insert and the update path.
		AlarmUtilities.ScheduleWifiScan(context);
	}

	/**
	 * Sets BackupSchedule. Creates new value if it could not be found.
	 * @param backupSchedule
	 */
	public void setBackupScheduleValue(BackupSchedule backupSchedule){
		//Create value if it could not be found
		Settings settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_MON, backupSchedule.getMonday());
		// backupSchedule must be non-null. Each day is written under its own key, and each write
		// does a lookup plus an insert or update, one adapter session apiece.
		addUpdateSettings(settings);
		
		settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_TUE, backupSchedule.getTuesday());
		addUpdateSettings(settings);
		
		settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_WED, backupSchedule.getWednesday());
		addUpdateSettings(settings);
		
		settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_THUR, backupSchedule.getThursday());
		addUpdateSettings(settings);
		
		settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_FRI, backupSchedule.getFriday());
		addUpdateSettings(settings);
		
		settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_SAT, backupSchedule.getSaturday());
		addUpdateSettings(settings);
		
		settings = new Settings(context, SETTINGS_BACKUPSCHEDULE_SUN, backupSchedule.getSunday());
		addUpdateSettings(settings);
	}
	
	/**
	 * Adds or updates setting based on whether the setting exists or not.
	 * @param settings
	 */
	private void addUpdateSettings(Settings settings){
		// existing serves only as an existence check; the caller's Settings, not existing, is what
		// gets inserted or updated.
		Settings existing = getSettings(settings.getKey());
		if(existing == null){
			addSettings(settings);
		} else{
			updateSettings(settings);
		}
	}
	
	/**
	 * Updates Settings
	 * @param settings
	 */
	public void updateSettings(Settings settings){
		if(settings != null){
			SettingsDataAdapter data = new SettingsDataAdapter(context);
			data.open();
			data.update(settings);
			data.close();
		}
	}
}
