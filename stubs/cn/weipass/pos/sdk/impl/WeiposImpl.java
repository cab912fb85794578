// Stand-in for the WeiPass terminal SDK's WeiposImpl (the vendor SDK is not served): notify posts
// through the system notification manager.
package cn.weipass.pos.sdk.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.youzan.retail.common.BaseApp;

public final class WeiposImpl {
    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private WeiposImpl() {
    }

    public static WeiposImpl as() {
        return INSTANCE;
    }

    public void notify(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) BaseApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
