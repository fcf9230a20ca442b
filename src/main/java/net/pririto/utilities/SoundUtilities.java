package net.pririto.utilities;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import net.pririto.managers.SettingsManager;

public class SoundUtilities
{
    /**
     * Plays the notification sound when the sound on first punch-in setting is on.
     */
    public static void soundOnFirstReportIn(Context context)
    {
        if (new SettingsManager(context).getSoundOnFirstPunchInValue())
        {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null)
            {
                ringtone.play();
            }
        }
    }
}
