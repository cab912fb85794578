package com.youzan.zanpush;

import android.content.Context;

/**
 * 消息处理
 *
 */
public abstract class BusinessMessageProcessor {

    /**
     * 接收推送通知栏回调
     *
     * @param context 上下文
     * @param title   推送标题
     * @param content 推送内容
     */
    public abstract void onNotificationMessageArrived(Context context, String title, String content);

    /**
     * 推送后单击回调
     *
     * @param context 上下文
     * @param title   推送标题
     * @param content 推送内容
     */
    public abstract void onNotificationMessageClicked(Context context, String title, String content);

    /**
     * 接收透传消息回调
     *
     * @param context 上下文
     * @param title   推送标题
     * @param content 推送内容
     */
    public abstract void onReceivePassThroughMessage(Context context, String title, String content);
}
