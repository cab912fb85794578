/*
 * Router plugin whose app-start hook turns on push SDK debugging, calls disableNotificationWat,
 * and registers a PushReceiver with the application for incoming pushes.
 */
package com.youzan.retail.message;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.plugin.AppStart;
import com.youzan.retail.message.push.PushReceiver;
import com.youzan.router.annotation.Plugin;
import com.youzan.zanpush.PushSDKManager;

@Plugin
public class ModulePlugin {

    @AppStart
    public void onAppStarted() {
        PushSDKManager.enableDebug();
        PushSDKManager.disableNotificationWat();
        PushSDKManager.initPush(BaseApp.get(), new PushReceiver());
    }
}
