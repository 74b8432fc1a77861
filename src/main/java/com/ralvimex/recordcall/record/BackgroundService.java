/*
 * A foreground service whose only visible work is holding a persistent notification while it runs.
 * Each start command creates the notification channel on Android O and later, builds a
 * notification that opens HomeActivity when tapped, and promotes the service to the foreground
 * with id 1. On Q and later it declares the media projection service type. onDestroy removes the
 * notification, and binding is refused.
 */
package com.ralvimex.recordcall.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ralvimex.recordcall.AppCompatParentActivity;
import com.ralvimex.recordcall.HomeActivity;
import com.ralvimex.recordcall.MyApplication;
import com.ralvimex.recordcall.R;

public class BackgroundService extends Service {

    /**
     * Assigned only on O and later, inside createNotificationChannel.
     */
    NotificationManager manager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // On O and later the body text becomes the title and the content text is left empty;
        // earlier versions show both the title and the text.
        String process_msg = getString(R.string.notification_title);
        String notification_text = getString(R.string.initial_notification_text);

        // Set up an intent so that tapping the notifications returns to this app:
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppCompatParentActivity.CHANNEL_ID)
                .setSmallIcon(R.drawable.video_icon)
                .setContentTitle(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? notification_text : process_msg
                )
                .setAutoCancel(true)
                .setContentText(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "" : notification_text
                );
        Intent notificationIntent = new Intent(this, HomeActivity.class);

        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras
        // instead of creating a new one.
        builder.setContentIntent(PendingIntent.getActivity(this, AppCompatParentActivity.NOTIFICATION_ID,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Publish the notification:
        final Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the type is passed explicitly, since media projection requires a
            // foreground service of that type.
            startForeground(
                    1,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
            );
        } else {
            // Id 1 is reused on every start, so repeated commands update one notification instead
            // of adding more.
            startForeground(1, notification);
        }

        // Returns the base Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Create Notification Channel
     **/
    private void createNotificationChannel() {
        NotificationChannel mChannel;
        // The check repeats so the O-only APIs stay guarded inside the method itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_NONE stops this channel's notifications from being shown to the user;
            // creating a channel that already exists does not reset its importance.
            mChannel = new NotificationChannel(
                    AppCompatParentActivity.CHANNEL_ID,
                    MyApplication.getInstance().getString(R.string.notification_title),
                    NotificationManager.IMPORTANCE_NONE
            );
            manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only by start commands.
        return null;
    }

}
