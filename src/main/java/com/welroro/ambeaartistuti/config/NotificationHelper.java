/*
 * Posts the app's notifications on one channel, which the constructor creates on Android 8 and
 * later. getNotification returns a builder with icon, title and text already set; callers may add
 * to it before passing it to notify with an id.
 */
package com.welroro.ambeaartistuti.config;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welroro.ambeaartistuti.R;

/**
 * Builds and posts the app's notifications on its own channel.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "player";
    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(final Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; older versions ignore the channel id the builder
        // carries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationCompat.Builder getNotification(final String title, final String body) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.play)
                .setContentTitle(title)
                .setContentText(body);
    }

    public void notify(final int id, final NotificationCompat.Builder builder) {
        // Posting again with an id already shown replaces that notification.
        manager.notify(id, builder.build());
    }
}
