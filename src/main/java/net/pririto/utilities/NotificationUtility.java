/*
 * Shows and removes one status-bar notification about a blocked WiFi scan. showNotification maps a
 * type constant to a message and posts it under a fixed id; hideNotification cancels that id. A
 * new message therefore replaces the one on screen, and a single hide call clears whichever is
 * showing.
 */
package net.pririto.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import net.pririto.R;

/**
 * The one notification that tells why the WiFi scan can't run.
 */
public class NotificationUtility
{
    public static final int NOTIFICATION_TYPE_LOCATION_SERVICE_DISABLED = 1;
    public static final int NOTIFICATION_TYPE_AIRPLANE_MODE_ENABLED = 2;
    public static final int NOTIFICATION_TYPE_TETHERING_ENABLED = 3;

    /**
     * Every message shares this id, so at most one of them is shown at a time.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "PririTo";

    public static void showNotification(Context context, int notificationType)
    {
        int textId;
        if (notificationType == NOTIFICATION_TYPE_LOCATION_SERVICE_DISABLED)
        {
            textId = R.string.notification_location_service_disabled;
        }
        else if (notificationType == NOTIFICATION_TYPE_AIRPLANE_MODE_ENABLED)
        {
            textId = R.string.notification_airplane_mode_enabled;
        }
        else
        {
            // Any type other than 1 or 2 ends up here, including 3 and unknown values, and gets
            // the tethering text.
            textId = R.string.notification_tethering_enabled;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // From Android 8, a notification needs a channel to be shown. Creating a channel with
            // an id that already exists does not add a second one, so this runs on every post.
            // IMPORTANCE_LOW posts without sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.wifi0)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textId));
        // Because the id is fixed, this replaces any notification this class already posted.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void hideNotification(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing changes if no notification is showing.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
