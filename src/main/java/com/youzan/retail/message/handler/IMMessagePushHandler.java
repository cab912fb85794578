/*
 * Turns a non-silent chat push into a system notification, but only while IM new-message alerts
 * are enabled in IMSettings. Tapping the notification starts two activities at once: the message
 * list at the bottom and the conversation on top. The back button from the conversation therefore
 * leads to the list. The conversation id comes from the push's params map, and the sender title is
 * passed to the chat screen.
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

public class IMMessagePushHandler implements PushHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull PushMessageBO pushMessageBO, boolean isSilence) {
        if (!isSilence && new IMSettings(context).isNewMessageEnabled()) {
            // The notification title appends a fixed suffix to the push title, while the chat
            // screen gets the bare title.
            final String title = pushMessageBO.title + "发来一条消息";
            final String content = pushMessageBO.content;
            // The value is cast to String, so the push must carry conversationId as a JSON string.
            final String conversationId = (String) pushMessageBO.params.get("conversationId");

            final Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("youzan://im/conversation"));
            // 会话id
            chatIntent.putExtra("conversationId", conversationId);
            chatIntent.putExtra("title", pushMessageBO.title);
            // 默认消息不过期
            chatIntent.putExtra("expired", false);
            // 渠道标识
            chatIntent.putExtra("channel", "dkf,socketPush");
            // Pinning the package makes the implicit chat intent resolve only within this app.
            chatIntent.setPackage(context.getPackageName());

            final Intent listIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("retail://main/guide"));
            listIntent.putExtra("detail_fragment", "settings/message_list");
            // The first intent of a getActivities stack needs FLAG_ACTIVITY_NEW_TASK to start a
            // new task from a non-activity context.
            listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // requestCounter is post-incremented, so each notification gets its own request code
            // and one-shot PendingIntent instead of reusing an earlier one, e.g. codes 5 and then
            // 6 for two pushes.
            final PendingIntent pendingIntent = PendingIntent.getActivities(context,
                    NotificationUtil.requestCounter++, new Intent[]{
                            listIntent, chatIntent},
                    PendingIntent.FLAG_ONE_SHOT);
            NotificationUtil.showNotification(context, pendingIntent, title, content);
        }
    }

    @Override
    public boolean shouldDisplay() {
        return true;
    }
}
