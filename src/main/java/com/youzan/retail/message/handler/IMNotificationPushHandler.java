/*
 * Shows a notification for an IM system-notice push when it is not silent and IM new-message
 * alerts are enabled. Tapping it starts the message list with the notification detail screen on
 * top. The detail screen receives the notice type from params and the push title as its fragment
 * title. shouldDisplay returns false for this handler.
 */
package com.youzan.retail.message.handler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.youzan.mobile.zanim.frontend.settings.IMSettings;
import com.youzan.retail.common.base.utils.NotificationUtil;
import com.youzan.retail.message.bo.PushMessageBO;

public class IMNotificationPushHandler implements PushHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull PushMessageBO pushMessageBO, boolean isSilence) {
        if (!isSilence && new IMSettings(context).isNewMessageEnabled()) {
            final String title = pushMessageBO.title;
            final String content = pushMessageBO.content;
            final Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/notificationDetail"));
            // notice_type must arrive in params as a numeric string, e.g. "3", which is parsed to
            // the int 3.
            chatIntent.putExtra("notice_type", Integer.valueOf((String) pushMessageBO.params.get("notice_type")).intValue());
            chatIntent.putExtra("fragment_title", pushMessageBO.title);
            chatIntent.setPackage(context.getPackageName());

            final Intent listIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("retail://main/guide"));
            listIntent.putExtra("detail_fragment", "settings/message_list");
            listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A fresh request code from the shared counter keeps this one-shot PendingIntent
            // separate from earlier notifications.
            final PendingIntent pendingIntent = PendingIntent.getActivities(context,
                    NotificationUtil.requestCounter++, new Intent[]{
                            listIntent, chatIntent},
                    PendingIntent.FLAG_ONE_SHOT);
            NotificationUtil.showNotification(context, pendingIntent, title, content);
        }
    }

    @Override
    public boolean shouldDisplay() {
        return false;
    }
}
