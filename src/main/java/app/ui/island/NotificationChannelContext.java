/*
 * Wraps a context and, when constructed, registers the "Recording" notification channel at default
 * importance with badges off. It keeps the notification manager for later use.
 */
package app.ui.island;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

public class NotificationChannelContext extends ContextWrapper {
    public NotificationManager notificationManager = null;

    public NotificationChannelContext(Context context) {
        super(context);
        NotificationChannel notificationChannel = new NotificationChannel("Recording", "Dynamic Island Notifications", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setShowBadge(false);
        // The field initializer has already set null before this body runs, so the manager is
        // always fetched here.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // Creating a channel whose id already exists does not fail, so building this wrapper more
        // than once is allowed.
        notificationManager.createNotificationChannel(notificationChannel);
    }

}
