/*
 * Reads and writes int and long values by key in one private preferences file of the application.
 * Every caller reaches the same file, since each call opens it by the same name from the
 * application context. A key must be read with the type it was written with, as SharedPreferences
 * throws ClassCastException otherwise.
 */
package net.pririto.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept between runs (scan and backup times, back types, the chosen day or week), in
 * the app's private preferences file.
 */
public class SharedPreferencesUtilities
{
    public static final String lastWiFiScanDateTimePref = "lastWiFiScanDateTime";
    public static final String nextWiFiScanDateTimePref = "nextWiFiScanDateTime";
    public static final String lastScheduledBackupDateTimePref = "lastScheduledBackupDateTime";

    private static final String PREFERENCES_NAME = "PririTo";

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue)
    {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value)
    {
        // commit stores the value synchronously, so a read right after the setter returns sees it.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue)
    {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value)
    {
        getPreferences(context).edit().putLong(key, value).commit();
    }
}
