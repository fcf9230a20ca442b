/*
 * Holds one setting as a key with a string value. Booleans are stored as "1" or "0" and ints as
 * decimal text, and both are parsed back on read. For keys named by SettingsManager constants it
 * builds a localized label and display value for a settings list, using the Context for string
 * resources.
 */
package net.pririto.entities;

import android.content.Context;
import android.text.TextUtils;

import net.pririto.R;
import net.pririto.managers.SettingsManager;

public class Settings
{
	private String Key;
	private String Value;
	private TextUtils.TruncateAt Ellipsize = null;
	private Context context;

	public Settings(Context context)
	{
		this.context = context;
	}

	public Settings(Context context, String key, String value)
	{
		this.setKey(key);
		this.setValue(value);
		this.context = context;
	}

	/**
	 * The key and value are set through the setters before context is assigned; neither setter
	 * reads context.
	 */
	public Settings(Context context, String key, boolean value)
	{
		this.setKey(key);
		this.setValue(value);
		this.context = context;
	}

	public Settings(Context context, String key, int value)
	{
		this.setKey(key);
		this.setValue(value);
		this.context = context;
	}

	public String getKey()
	{
		return Key;
	}

	public void setKey(String key)
	{
		this.Key = key;
	}

	public String getValue()
	{
		return Value;
	}

	public boolean getValueAsBoolean()
	{
		// True only for exactly "1"; any other text reads false, and a null Value throws
		// NullPointerException.
		return Value.equals("1");
	}

	public int getValueAsInt()
	{
		// Throws NumberFormatException when Value is not a decimal integer; after setValue(true)
		// it returns 1.
		return Integer.parseInt(this.Value);
	}

	public void setValue(boolean value)
	{
		if (value)
			this.Value = "1";
		else
			this.Value = "0";
	}

	public void setValue(int value)
	{
		this.Value = String.valueOf(value);
	}

	public void setValue(String value)
	{
		this.Value = value;
	}

	public TextUtils.TruncateAt getEllipsize()
	{
		return Ellipsize;
	}

	public void setEllipsize(TextUtils.TruncateAt ellipsize)
	{
		Ellipsize = ellipsize;
	}

	/**
	 * Unknown keys give an empty label; a null Key, as left by the context-only constructor,
	 * throws NullPointerException.
	 */
	public String toKeyListViewString()
	{
		if (Key.equals(SettingsManager.SETTINGS_SOUNDONFIRSTPUNCHIN))
		{
			return context.getResources().getString(R.string.settingsmanager_play_sound_on_first_punch_in_per_day);
		}
		else if (Key.equals(SettingsManager.SETTINGS_VIBRATEONFIRSTPUNCHIN))
		{
			return context.getResources().getString(R.string.settingsmanager_vibrate_on_first_punch_in_per_day);
		}
		else if (Key.equals(SettingsManager.SETTINGS_WIFISCANFREQUENCY))
		{
			return context.getResources().getString(R.string.settingsmanager_wifi_network_scan_frequency);
		}
		else if (Key.equals(SettingsManager.SETTINGS_WIFIAUTOSTART))
		{
			return context.getResources().getString(R.string.settingsmanager_wifi_auto_start);
		}
		else if (Key.equals(SettingsManager.SETTINGS_WIFISCANENABLED))
		{
			return context.getResources().getString(R.string.settingsmanager_wifi_network_scan);
		}
		else if (Key.equals(SettingsManager.SETTINGS_BACKUPPATH))
		{
			return context.getResources().getString(R.string.settingsmanager_backup_path);
		}
		else if (Key.equals(SettingsManager.SETTINGS_BACKUPSCHEDULE))
		{
			return context.getResources().getString(R.string.settingsmanager_backup_schedle);
		}
		else
		{
			return "";
		}
	}

	public String toValueListViewString()
	{
		if (Key.equals(SettingsManager.SETTINGS_SOUNDONFIRSTPUNCHIN))
		{
			// On/off settings show on only for "1" and off for anything else.
			return Value.equals("1")?context.getResources().getString(R.string.on):context.getResources().getString(R.string.off);
		}
		else if (Key.equals(SettingsManager.SETTINGS_VIBRATEONFIRSTPUNCHIN))
		{
			return Value.equals("1")?context.getResources().getString(R.string.on):context.getResources().getString(R.string.off);
		}
		else if (Key.equals(SettingsManager.SETTINGS_WIFISCANFREQUENCY))
		{
			// "0" shows never and "1" shows every minute; any other value fills the
			// every_n_minutes format, e.g. "5" is inserted as text.
			return Value.equals("0")?context.getResources().getString(R.string.never):Value.equals("1")?context.getResources().getString(R.string.every_minute):String.format(context.getResources().getString(R.string.every_n_minutes),Value);
		}
		else if (Key.equals(SettingsManager.SETTINGS_WIFIAUTOSTART))
		{
			return Value.equals("1")?context.getResources().getString(R.string.on):context.getResources().getString(R.string.off);
		}
		else if (Key.equals(SettingsManager.SETTINGS_WIFISCANENABLED))
		{
			return Value.equals("1")?context.getResources().getString(R.string.on):context.getResources().getString(R.string.off);
		}
		else if (Key.equals(SettingsManager.SETTINGS_BACKUPSCHEDULE) || Key.equals(SettingsManager.SETTINGS_BACKUPPATH))
		{
			// Backup path and schedule are shown exactly as stored, without translation.
			return Value;
		}
		else
		{
			return "";
		}
	}
}
