package com.youzan.retail.common.widget.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts heads-up notifications; each one gets its own id, so a new one does not replace the last.
 */
public class HeadsUpManager {
    private static HeadsUpManager instance;

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Ids start at 1 and grow by one with each post. A new manager starts again at 1, so its posts
     * can replace earlier notifications that have the same id.
     */
    private int nextId = 1;

    private HeadsUpManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * This is synchronized so two callers cannot each create their own manager.
     */
    public static synchronized HeadsUpManager getInstance(Context context) {
        // One manager per application instance
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HeadsUpManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * This is synchronized so two posts can never read the same id before it is incremented.
     */
    public synchronized void sendNotification(HeadsUp headsUp) {
        notificationManager.notify(nextId++, headsUp.getNotification());
    }
}
