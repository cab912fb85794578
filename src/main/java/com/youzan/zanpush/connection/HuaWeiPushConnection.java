/*
 * Connects to Huawei Mobile Services and turns the token request into an RxJava stream that other
 * push code can subscribe to. The register method starts the chain. It builds and connects the
 * client through initClient, which emits false on connect or true on a user-resolvable failure.
 * requestToken either asks the SDK for a token or emits null. When no token comes back, the last
 * step parks its subscriber in a field; deliverToken completes it, while notifyFailure or the
 * 60-second timeout fails it. Resolution is driven from an Activity: showResolveDialog first, then
 * onActivityResult.
 */
package com.youzan.zanpush.connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.R;
import com.youzan.zanpush.logger.PushLogger;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HuaWeiPushConnection extends PushConnection {

    /**
     * Created in initClient and reused by requestToken, onActivityResult and unregisterPush, so
     * those calls need initClient to have run first.
     */
    HuaweiApiClient apiClient = null;
    String token = null;
    /**
     * The last user-resolvable connection error, kept so that showResolveDialog and resolveError
     * act on it later.
     */
    int errorCode = 0;
    /**
     * Set once resolution has started, so that later connection failures become errors instead of
     * asking the user again.
     */
    boolean resolving = false;
    /**
     * The pending register subscriber that is waiting for deliverToken; it is cleared once
     * completed or failed, which makes later deliveries do nothing.
     */
    Subscriber subscriber = null;
    /**
     * Tells the timeout whether a token arrived; register resets it to false before waiting.
     */
    boolean registerStarted = false;

    public static HuaWeiPushConnection getInstance() {
        return PushConnectionInstanceHolder.instance;
    }

    // A resolvable connection failure emits no token; it is delivered later through deliverToken
    private Observable<String> requestToken(boolean needsResolution) {
        if (needsResolution) {
            return Observable.just((String) null);
        } else {
            // The SDK callback gives this stream its value, so the emitted token is the raw one
            // without the "huawei_" prefix.
            return Observable.create(subscriber -> {
                if (apiClient != null && apiClient.isConnected()) {
                    HuaweiPush.HuaweiPushApi.getToken(apiClient).setResultCallback(result -> {
                        if (result != null) {
                            TokenResp tokenResp = result.getTokenRes();
                            // A return code of 0 is taken as success; any other code, or a missing
                            // response, fails the stream.
                            if (tokenResp != null && tokenResp.getRetCode() == 0) {
                                subscriber.onNext(tokenResp.getToken());
                                subscriber.onCompleted();
                                return ;
                            }
                            subscriber.onError(new Exception("tokenResp is null or retCode is not 0"));
                        } else {
                            subscriber.onError(new Exception("tokenResult is null"));
                        }
                    });
                } else {
                    subscriber.onError(new Exception("mClient is null or not connected"));
                }
            });
        }
    }

    private void scheduleTimeout(int timeout) {
        // new Handler() binds to the calling thread's Looper, so the callback runs there and the
        // thread must have a Looper.
        new Handler().postDelayed(() -> {
            if (!registerStarted) {
                LogUtil.debug("hwpush register timeout");
                PushLogger.log("huaweipush timeout");
                notifyFailure("hwpush init timeout");
            }
        }, timeout * 1000);
    }

    /**
     * Marks resolving before handing errorCode to the SDK, so that a failure during resolution is
     * not offered to the user again.
     */
    final void resolveError(Activity activity, int requestCode) {
        resolving = true;
        HuaweiApiAvailability.getInstance().resolveError(activity, errorCode, requestCode);
    }

    /**
     * Fails and clears the pending subscriber; if nothing is waiting, the call does nothing.
     */
    private void notifyFailure(String reason) {
        if (subscriber != null) {
            PushLogger.log("huaweipush register fail");
            subscriber.onError(new Exception(reason));
            subscriber = null;
        }
    }

    private Observable<Boolean> initClient(Context context) {
        LogUtil.debug("huawei init");
        PushLogger.log("huawei init");
        return Observable.create(subscriber -> {
            apiClient =  new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            LogUtil.debug("on connected, success");
                            // false means no resolution is needed, so requestToken goes on to
                            // fetch the token.
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                            // The timeout is armed only after a successful connect; a failure path
                            // never schedules one.
                            scheduleTimeout(60);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            LogUtil.error("connection suspended, i:" + i);
                        }
                    })
                    .addOnConnectionFailedListener(connectionResult -> {
                                int errCode = connectionResult.getErrorCode();
                                HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
                                LogUtil.error("connection failed, connectionResult.errorCode:" + errCode +
                                        ", resolvable:" + availability.isUserResolvableError(errCode));
                                // A resolvable error that arrives while resolution is underway
                                // falls through to onError.
                                if (availability.isUserResolvableError(errCode) && !resolving) {
                                    errorCode = errCode;
                                    // true makes requestToken emit null, so register waits for
                                    // deliverToken while the host resolves the error.
                                    subscriber.onNext(true);
                                }
                                else {
                                    subscriber.onError(new Exception("onConnectionFailed, errorCode:" + errCode));
                                }
                            }
                    ).build();
            // The connection is started only after the client is fully built and receipt of normal
            // messages is enabled.
            HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(apiClient, true);
            apiClient.connect();

        });
    }

    private void unregisterPush(Context context) {
        LogUtil.debug("huawei unregister");
        PushLogger.log("huawei unregister");
        // Runs on the io scheduler; errors are only logged and do not reach the caller.
        Observable.<Void>create(subscriber -> {
            if (apiClient != null) {
                try {
                    // deleteToken is skipped when no token is stored, but the client is still
                    // disconnected.
                    if (!TextUtils.isEmpty(token)) {
                        HuaweiPush.HuaweiPushApi.deleteToken(apiClient, token);
                    }
                    apiClient.disconnect();
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (PushException e) {
                    subscriber.onError(new Exception("deleteToken exception", e));
                }
            } else {
                subscriber.onError(new Exception("mClient is null"));
            }
        }).subscribeOn(Schedulers.io())
          .subscribe(new Subscriber<Void>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  LogUtil.logException("uninit got exception", e);
              }

              @Override
              public void onNext(Void o) {
              }
          });
    }

    /**
     * Marks registration as started so that a pending timeout does not fail, then stores the
     * token.
     */
    public HuaWeiPushConnection withToken(String token) {
        registerStarted = true;
        return setToken(token);
    }

    @Override
    public Observable<String> register(Context context) {
        return initClient(context).flatMap(this::requestToken)
                .flatMap(token -> {
                    Observable<String> observable;
                    // An empty or null token, as from a resolvable failure or an empty SDK reply,
                    // leads to waiting instead of emitting.
                    if (!TextUtils.isEmpty(token)) {
                        registerStarted = true;
                        setToken(token);
                        observable = Observable.just(token);
                    } else {
                        // Wait for the token to arrive through deliverToken
                        observable = Observable.create(subscriber -> {
                            HuaWeiPushConnection.this.subscriber = subscriber;
                            registerStarted = false;
                        });
                    }
                    return observable;
                });
    }

    /**
     * Handles the result of the resolution Activity. Only a SUCCESS extra leads to a reconnect,
     * and only when the client is neither connecting nor connected. Every other result fails the
     * pending register.
     */
    public void onActivityResult(Activity activity, int i, Intent intent) {
        if (Activity.RESULT_OK == i) {
            final int result = intent.getIntExtra("intent.extra.RESULT", 0);
            if (result == ConnectionResult.SUCCESS) {
                LogUtil.debug("错误成功解决");
                if (!apiClient.isConnecting() && !apiClient.isConnected()) apiClient.connect();
            } else if (result == ConnectionResult.CANCELED) {
                LogUtil.debug("解决错误过程被用户取消");
                notifyFailure("user calcel resolve");
            } else if (result == ConnectionResult.INTERNAL_ERROR) {
                LogUtil.debug("发生内部错误，重试可以解决");
                notifyFailure("huawei error");
            } else {
                LogUtil.debug("未知返回码");
                notifyFailure("huawei error");
            }
        } else {
            LogUtil.debug("调用解决方案发生错误");
            notifyFailure("huawei error");
        }
    }

    /**
     * Returns true when a resolution was started or offered. For a missing service, a
     * non-cancelable dialog runs resolveError only after the user confirms.
     */
    public boolean showResolveDialog(Activity activity, int requestCode) {
        HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();

        boolean result = false;
        if (availability.isUserResolvableError(errorCode) && !resolving) {
            result = true;
            if (ConnectionResult.SERVICE_MISSING == errorCode) {
                new AlertDialog.Builder(activity).setCancelable(false)
                        .setTitle(R.string.hwpush_service_missing_title)
                        .setMessage(R.string.hwpush_service_missing_message)
                        .setPositiveButton(R.string.hw_ok, (dialog, which) -> {
                                resolveError(activity, requestCode);
                        })
                        .show();
            } else {
                resolveError(activity, requestCode);
            }
        }

        return result;
    }

    public HuaWeiPushConnection setToken(String token) {
        // A null token is stored as "", so getToken treats it as absent.
        this.token = token == null ? "" : token;
        return this;
    }

    public String getTokenPrefix() {
        return "huawei_";
    }

    @Override
    public void unregister(Context context) {
        unregisterPush(context);
    }

    public String getTokenSuffix() {
        return "";
    }

    /**
     * Completes the pending register with the prefixed token and clears it, so a second call does
     * nothing.
     */
    public void deliverToken(Context context) {
        synchronized (HuaWeiPushConnection.class) {
            if (subscriber != null) {
                subscriber.onNext(getToken(context));
                subscriber.onCompleted();
                subscriber = null;
            }
        }
    }

    @Override
    public synchronized String getToken(Context context) {
        // For example, token "abc" gives "huawei_abc", while an empty token gives "".
        return !TextUtils.isEmpty(token) ? getTokenPrefix() + token + getTokenSuffix() : "";
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single shared
     * instance lazily.
     */
    private static class PushConnectionInstanceHolder {
        public static HuaWeiPushConnection instance = new HuaWeiPushConnection();
    }
}
