/*
 * Exposes a router call, "init_push", that asks the push SDK for a connection token for the given
 * context and passes the token to PushTokenAction. If the request fails, the error is only
 * printed.
 */
package com.youzan.retail.message;

import android.content.Context;

import com.youzan.retail.message.push.PushTokenAction;
import com.youzan.router.annotation.Call;
import com.youzan.zanpush.PushSDKManager;

import rx.functions.Action1;

public class RemoteApi  {
    @Call("init_push")
    public static void initPush(Context context) {
        PushSDKManager.getPushConnToken(context).subscribe(new PushTokenAction(), new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
