/*
 * Base RxJava subscriber that turns every error it receives into one abstract onNetError callback
 * carrying a NetException. onError logs the throwable first. A NetException can go to an auth-fail
 * or must-update broadcast, judged by the BusinessError held in BusinessConfiguration. Parsing,
 * connection and SSL exceptions become NetExceptions with fixed messages and codes. Subclasses
 * supply onNext and onNetError, and the silent flag lets them skip both broadcast paths.
 */
package com.youzan.mobile.zannet.subscriber;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.exception.NetException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * When true, a NetException goes straight to onNetError without the broadcast checks.
     */
    protected boolean silent = false;

    /**
     * Asks the configured BusinessError whether the code is silent.
     */
    private boolean isSilentCode(int code) {
        return BusinessConfiguration.getBusinessError().isSilent(code);
    }

    /**
     * Asks the configured BusinessError whether the code is retryable.
     */
    private boolean isRetryableCode(int code) {
        return BusinessConfiguration.getBusinessError().isRetryable(code);
    }

    /**
     * Sends a broadcast, limited to this app's package and carrying the exception message, when a
     * context exists and the configured BusinessError reports the code as silent; it returns true
     * only when the broadcast was sent, which ends onError's handling.
     */
    private boolean handleAuthFail(NetException e) {
        Context context = NetServiceFactory.requireInstance().getContext();
        if (context != null && isSilentCode(e.code)) {
            Intent intent = new Intent();
            intent.setAction("com.youzan.mobile.zannet.AUTH_FAIL");
            intent.putExtra("ARGS_LOGOUT_MESSAGE", e.getMessage());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return true;
        }
        return false;

    }

    /**
     * Like handleAuthFail, but it uses LocalBroadcastManager, so only receivers in this process
     * see it, and the intent has no extras; it fires when the code is reported retryable.
     */
    private boolean handleMustUpdate(NetException e) {
        Context context = NetServiceFactory.requireInstance().getContext();
        if (context != null && isRetryableCode(e.code)) {
            Intent intent = new Intent();
            intent.setAction("com.youzan.mobile.zannet.MUST_UPDATE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return true;
        }
        return false;
    }

    /**
     * Empty by default, so subclasses override it only when completion matters.
     */
    public void onCompleted() {
    }

    @CallSuper
    @Override
    public final void onError(Throwable e) {
        // The subclass's onNetError also runs inside this try, so an exception it throws is
        // printed instead of going back into the Rx chain.
        try {
            Log.e("NetError", e.getMessage(), e);


            if (e instanceof NetException) {
                NetException exception = (NetException) e;

                // Auth-fail is checked before must-update, so a code that is both silent and
                // retryable sends only the auth-fail broadcast; while silent is set, every
                // NetException reaches onNetError unchanged.
                if (!silent && handleAuthFail(exception)) {
                    // handled by the auth-fail broadcast
                } else if (!silent && handleMustUpdate(exception)) {
                    // handled by the must-update broadcast
                } else {
                    onNetError((NetException) e);
                }

            } else if (e instanceof MalformedJsonException) {
                // Both JSON parsing failures map to code 1101 with the same message, and the three
                // connection-level failures below map to code 1001.
                onNetError(new NetException("服务器开了个小差", 1101));
            } else if (e instanceof JsonSyntaxException) {
                onNetError(new NetException("服务器开了个小差", 1101));
            } else if (e instanceof ConnectException) {
                onNetError(new NetException("网络错误", 1001));
            } else if (e instanceof UnknownHostException) {
                onNetError(new NetException("网络错误", 1001));
            } else if (e instanceof SSLException) {
                onNetError(new NetException("网络错误", 1001));
            } else {
                // Any other throwable keeps its toString() text as the message, with code -1.
                onNetError(new NetException(e.toString(), -1));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }



    public abstract void onNetError(NetException e);
}
