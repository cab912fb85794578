/*
 * Posts user notifications with a title, message and tap action. showIntentNotification wraps an
 * Intent into a PendingIntent with a fresh request code, and showNotification fills in the default
 * channel. showNotificationOnChannel makes sure the channel exists on Android O and later before
 * posting. On devices accepted by DeviceUtil.isSupportedDevice the notification uses a custom
 * RemoteViews layout sent through WeiposImpl; elsewhere it goes out as a heads-up notification via
 * HeadsUpManager.
 */
package com.youzan.retail.common.base.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.youzan.retail.common.R;
import com.youzan.retail.common.widget.notification.HeadsUp;
import com.youzan.retail.common.widget.notification.HeadsUpManager;

/**
 * Convenience methods for creating notifications
 */
public class NotificationUtil {

    /**
     * Request code source for createPendingIntent; each call takes the current value and then
     * increments it, so successive intents get codes 0, 1, 2 and so on.
     */
    public static volatile int requestCounter = 0;

    public static int getNotificationIcon() {
        // On Lollipop and later notification_icon is used, on older releases the launcher icon.
        boolean drawableRes = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        return drawableRes ? R.drawable.notification_icon : R.drawable.ic_launcher;
    }

    private static PendingIntent createPendingIntent(Context context,
                                                     Intent resultIntent) {
        // The result intent is added to a TaskStackBuilder, so tapping the notification opens it
        // with the back stack the builder derives for it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(resultIntent);

        // A distinct request code keeps each PendingIntent from matching an earlier one;
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that does match before creating
        // the new one.
        return stackBuilder.getPendingIntent(requestCounter++,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void showNotification(final Context context,
                                        PendingIntent pushIntent,
                                        final String title,
                                        final String message) {
        // Uses a fixed default channel id, name and description; because the id is reused, the
        // channel is created only on the first call on Android O and later.
        showNotificationOnChannel(context, pushIntent, title, message, "yz_retail_notification_default_channel",
                "retail default channel", "retail default channel desc");
    }

    public static void showNotificationOnChannel(final Context context,
                                                 final PendingIntent pushIntent,
                                                 final String title,
                                                 final String message,
                                                 String channelId,
                                                 String channelName,
                                                 String desp) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted, on either path.
        if (mgr == null) {
            return;
        }
        // 创建Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = mgr.getNotificationChannel(channelId);
            // An existing channel is kept as is, so a later call with another name, description or
            // importance does not change it.
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription(desp);
                mgr.createNotificationChannel(notificationChannel);
            }
        }
        // Supported devices get an ongoing, max-priority notification with a custom layout.
        if (com.youzan.cashier.support.utils.DeviceUtil.isSupportedDevice()) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setOngoing(true);
            mBuilder.setPriority(Notification.PRIORITY_MAX);

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
            contentView.setTextViewText(R.id.title_tv, title);
            contentView.setTextViewText(R.id.content_tv, message);
            contentView.setImageViewResource(R.id.icon_iv, R.mipmap.retail_logo);
            // Taps on the notice_view_type_0 view inside the custom layout fire pushIntent; no
            // content intent is set on the builder in this branch.
            contentView.setOnClickPendingIntent(R.id.notice_view_type_0, pushIntent);
            mBuilder.setSmallIcon(R.mipmap.retail_logo)
                    .setAutoCancel(true);
            Notification notification = mBuilder.build();
            // The custom layout is assigned to the built Notification directly, replacing its
            // standard content view.
            notification.contentView = contentView;
            // Posted through the WeiposImpl SDK under the fixed id 10001 rather than through
            // NotificationManager.
            WeiposImpl.as().notify(10001, notification);
        } else {
            final HeadsUpManager headsUpManager = HeadsUpManager.getInstance(context);
            // The heads-up path uses the same channel id and sets pushIntent as the content
            // intent, with default lights, sound and vibration plus a custom vibration pattern.
            HeadsUp.Builder builder = new HeadsUp.Builder(context, channelId);
            builder.applyContentTitle(title).applyDefaults(Notification.DEFAULT_LIGHTS
                    | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .applyVibrate(new long[]{100, 200, 100, 300})
                    .setShowHeadsUp(true)
                    .setAutoCancel(true)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pushIntent)
                    .setContentText(message);
            HeadsUp headsUp = builder.buildHeadsUp();
            headsUpManager.sendNotification(headsUp);
        }
    }

    public static void showIntentNotification(final Context context,
                                              Intent pushIntent,
                                              final String title,
                                              final String message) {
        // The Intent becomes a PendingIntent with a new request code before going to the default
        // channel.
        PendingIntent pendingIntent = createPendingIntent(context, pushIntent);
        showNotification(context, pendingIntent, title, message);
    }
}
