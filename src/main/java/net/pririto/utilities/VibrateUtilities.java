/*
 * Vibrates the device for half a second when the vibrate-on-first-punch-in setting is on. Each
 * call builds a new SettingsManager, so it reads the current setting, and a missing vibrator
 * service is skipped.
 */
package net.pririto.utilities;

import android.content.Context;
import android.os.Vibrator;

import net.pririto.managers.SettingsManager;

public class VibrateUtilities
{
    private static final long VIBRATE_MILLISECONDS = 500;

    /**
     * Vibrates when the vibrate on first punch-in setting is on.
     */
    public static void vibrateOnFirstReportIn(Context context)
    {
        if (new SettingsManager(context).getVibrateOnFirstPunchInValue())
        {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null)
            {
                vibrator.vibrate(VIBRATE_MILLISECONDS);
            }
        }
    }
}
