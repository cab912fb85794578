/*
 * Maps each Retrofit Response to its body, or throws ErrorResponseException so the subscriber gets
 * the failure through onError. A failed call or null body uses the HTTP reason and status; a body
 * carrying errorResponse goes through buildErrorMessage, which picks localized text for the
 * kick-off and token-invalid codes and sends a local login broadcast. The Context is held weakly
 * and re-read on each use; the fallback text is resolved once in the constructor and stays null
 * when no Context is given.
 */
package com.youzan.mobile.remote.rx.transformer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.youzan.mobile.remote.R;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.mobile.remote.response.ErrorResponseException;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Error Checker
 */
@Deprecated
public class ErrorCheckerTransformer<T extends Response<R>, R extends BaseResponse>
        implements Observable.Transformer<T, R> {
    /**
     * Public static and mutable, so a change affects every instance. 40010 is paired with either
     * sub-code; 40009 is matched only when msg is empty.
     */
    public static int kickOffErrorCode = 40010;
    public static int tokenInvalidErrorCode = 40009;
    public static int kickOffSubCode = 10001;
    public static int tokenInvalidSubCode = 10000;

    private WeakReference<Context> contextRef;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
    private String defaultMessage;

    public ErrorCheckerTransformer(Context context) {
        contextRef = new WeakReference<>(context);
        if (context != null) {
            defaultMessage = context.getString(com.youzan.mobile.remote.R.string.zan_remote_request_failed);
        }
    }

    private ErrorMessage buildErrorMessage(Context context, BaseResponse.ErrorResponse errorResponse) {
        String message = defaultMessage;
        int code = errorResponse.code;
        // Non-empty msg and a code other than -1 take the code-specific path; otherwise the raw
        // msg or the fallback is used.
        if (!TextUtils.isEmpty(errorResponse.msg) && errorResponse.code != -1) {
            // Without a live Context the server msg is returned as is, with no localized text and
            // no broadcast.
            if (context == null) {
                return new ErrorMessage(errorResponse.code, errorResponse.msg);
            }
            if (errorResponse.subCode == kickOffSubCode && errorResponse.code == kickOffErrorCode) {//在另一台设备登录
                String dataStr = errorResponse.subData;
                // With empty subData the message stays the fallback text, but the broadcast below
                // is still sent.
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        JSONObject object = new JSONObject(dataStr);
                        // A missing key or a non-numeric time throws JSONException, which falls
                        // back to the plain kick-off text.
                        String deviceType = object.getString("device_type");
                        long time = object.getLong("time");
                        if (TextUtils.isEmpty(deviceType) || time <= 0) {
                            message = context.getString(com.youzan.mobile.remote.R.string.zan_remote_kick_off);
                        } else {
                            // time is read as epoch milliseconds and formatted with the MM-dd
                            // HH:mm:ss pattern in the device's default time zone.
                            message = context.getString(com.youzan.mobile.remote.R.string.zan_remote_kick_off_with_type,
                                    dateFormat.format(new Date(time)), deviceType);
                        }
                    } catch (JSONException e) {
                        message = context.getString(com.youzan.mobile.remote.R.string.zan_remote_kick_off);
                    }
                }
                sendLoginBroadcast(message);
            } else if (errorResponse.subCode == tokenInvalidSubCode && errorResponse.code == kickOffErrorCode) {//当前设备登录失效
                message = context.getString(com.youzan.mobile.remote.R.string.zan_remote_token_valid);
                sendLoginBroadcast(message);
            } else {
                message = messageOrDefault(errorResponse.msg);
            }
            // Replaces an empty result, such as an empty localized string, with the fallback text.
            message = messageOrDefault(message);
        } else {
            message = messageOrDefault(errorResponse.msg);
            if (code == tokenInvalidErrorCode) {//当前设备登录失效
                message = messageOrDefault(context.getString(com.youzan.mobile.remote.R.string.zan_remote_token_valid));
                sendLoginBroadcast(message);
            }
        }

        return new ErrorMessage(code, message);
    }

    private String messageOrDefault(String msg) {
        return TextUtils.isEmpty(msg) ? defaultMessage : msg;
    }

    public Observable<R> transform(Observable<T> upStream) {
        return upStream.map(new Func1<T, R>() {
            @Override
            public R call(T response) {
                Context context = contextRef.get();
                String message = null;
                //检测到错误状态码就抛出，然后由subscriber来处理
                R item = response.body();
                // A 2xx response with a null body still counts as a failure; a 204 with no body
                // throws with code 204.
                boolean success = response.isSuccessful() && item != null;
                int code = 0;
                if (!success) {
                    message = response.message();
                    code = response.code();
                } else if (item.errorResponse != null) {
                    ErrorMessage errorMessage = buildErrorMessage(context, item.errorResponse);
                    message = errorMessage.message;
                    code = errorMessage.code;
                }

                // Only a non-null message throws; a body without errorResponse passes through
                // unchanged.
                if (message != null) {
                    throw new ErrorResponseException(message, code);
                }

                return response.body();
            }
        });
    }

    /**
     * Sends the login action through LocalBroadcastManager, so only receivers in this process get
     * it; does nothing once the Context has been collected.
     */
    public void sendLoginBroadcast(String message) {
        Context context = contextRef.get();
        if (context != null) {
            Intent intent = new Intent("com.qima.account.action.LOGIN");
            intent.putExtra("extra_message", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public Observable<R> call(Observable<T> upStream) {
        // Delegates to transform so the instance can be passed to compose.
        return transform(upStream);
    }

    class ErrorMessage {
        String message;
        int code;

        ErrorMessage(int code, String msg) {
            this.code = code;
            this.message = msg;
        }
    }
}
