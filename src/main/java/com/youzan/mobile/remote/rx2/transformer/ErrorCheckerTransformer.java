/*
 * Maps each Retrofit Response to its body for RxJava 2, or throws ErrorResponseException, which
 * map turns into an onError signal. A failed call or null body uses the HTTP reason and status; a
 * body carrying errorResponse goes through buildErrorMessage, which chooses localized text for the
 * kick-off and token-invalid codes and sends a local login broadcast. The Context is held weakly
 * and re-read each time; the fallback text is read once in the constructor and stays null without
 * a Context.
 */
package com.youzan.mobile.remote.rx2.transformer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.youzan.mobile.remote.R;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.mobile.remote.response.ErrorResponseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 基于Carmen Service 接口的 RxJava2 错误检测转换器
 */

public class ErrorCheckerTransformer<T extends Response<R>, R extends BaseResponse> implements ObservableTransformer<T, R> {
    /**
     * Public static and mutable, shared by every instance. 40010 is checked with either sub-code;
     * 40009 is matched only when msg is empty.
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
        // Non-empty msg with a code other than -1 takes the code-specific path; otherwise the raw
        // msg or the fallback is used.
        if (!TextUtils.isEmpty(errorResponse.msg) && errorResponse.code != -1) {
            // With the Context collected or never given, the server msg is returned unchanged and
            // no broadcast is sent.
            if (context == null) {
                return new ErrorMessage(errorResponse.code, errorResponse.msg);
            }
            if (errorResponse.subCode == kickOffSubCode && errorResponse.code == kickOffErrorCode) {//在另一台设备登录
                String dataStr = errorResponse.subData;
                // Empty subData keeps the fallback text as the message, yet the broadcast below
                // still goes out.
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        JSONObject object = new JSONObject(dataStr);
                        // A missing key or a non-numeric time throws JSONException, which leads to
                        // the plain kick-off text.
                        String deviceType = object.getString("device_type");
                        long time = object.getLong("time");
                        if (TextUtils.isEmpty(deviceType) || time <= 0) {
                            message = context.getString(com.youzan.mobile.remote.R.string.zan_remote_kick_off);
                        } else {
                            // time is taken as epoch milliseconds and shown with the MM-dd
                            // HH:mm:ss pattern in the default time zone, followed by the device
                            // type.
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
            // An empty result here, such as an empty localized string, becomes the fallback text.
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

    @Override
    public ObservableSource<R> apply(Observable<T> upStream) {
        return upStream.map(new Function<T, R>() {
            @Override
            public R apply(T response) {
                final Context context = contextRef.get();
                String message = null;
                //检测到错误状态码就抛出，然后由subscriber来处理
                R item = response.body();

                // A 2xx response with a null body is also a failure; for example, a 204 with no
                // body throws with code 204.
                final boolean success = response.isSuccessful() && item != null;
                int code = 0;

                if (!success) {
                    message = response.message();
                    code = response.code();
                } else if (item.errorResponse != null) {
                    ErrorMessage errorMessage = buildErrorMessage(context, item.errorResponse);
                    message = errorMessage.message;
                    code = errorMessage.code;
                }

                // Only a non-null message throws; a body without errorResponse is emitted
                // unchanged.
                if (message != null) {
                    throw new ErrorResponseException(message, code);
                }

                return response.body();
            }
        });
    }

    /**
     * Broadcasts the login action through LocalBroadcastManager, reaching only receivers in this
     * process; it is a no-op once the Context is gone.
     */
    public void sendLoginBroadcast(String message) {
        Context context = contextRef.get();
        if (context != null) {
            Intent intent = new Intent("com.qima.account.action.LOGIN");
            intent.putExtra("extra_message", message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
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
