/*
 * Error hook for doOnError that serves as both an RxJava 2 Consumer and an RxJava 1 Action1; both
 * entry points cast to Throwable and reach broadcastTokenInvalid. That method acts only on a
 * NetException whose code ResponseCode treats as an invalid token: it logs the code, blanks the
 * message and posts a TOKEN_INVALID intent on RxBus. The throwable still flows on to subscribers.
 */
package com.youzan.retail.common.http.action;

import android.content.Intent;
import android.util.Log;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.R;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.http.ResponseCode;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

import rx.functions.Action1;

public class BaseErrorAction implements Consumer, Action1 {

    //hook exception detail message
    private void setDetailMessage(Throwable throwable, String message) {
        try {
            // Overwrites Throwable's private detailMessage by reflection; if that fails, the stack
            // trace is printed and the message stays unchanged.
            Field field = Throwable.class.getDeclaredField("detailMessage");
            field.setAccessible(true);
            field.set(throwable, message);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * http error 分发.
     */
    private void broadcastTokenInvalid(Throwable throwable) {
        // Every error is logged here, not just token errors.
        Log.d("error", "", throwable);
        if (throwable != null
                && throwable instanceof NetException
                && ResponseCode.isTokenInvalid(((NetException) throwable).code)) {
            NetException netException = (NetException) throwable;
            com.youzan.mobile.zanlog.Log.write("error", "logout error code: " + netException.code);

            // Each branch clears the exception's message before posting, so downstream
            // getMessage() returns an empty string and the text travels in the intent instead.
            Intent intent = new Intent("com.youzan.normandy.TOKEN_INVALID");
            if (netException.code == 40011) {
                setDetailMessage(throwable, "");
                intent.putExtra("message", BaseApp.get().getString(R.string.token_invalid_new_function));
            } else if (netException.code == 40010 && netException.response.sub_code == 10001) {
                setDetailMessage(throwable, "");
                intent.putExtra("message", BaseApp.get().getString(R.string.token_invalid_tips));
            } else {
                setDetailMessage(throwable, "");
                intent.putExtra("message", "");
            }
            RxBus.getInstance().post(intent);
        }
    }

    @Override
    public void accept(Object o) throws Exception {
        handleThrowable((Throwable) o);
    }

    @Override
    public void call(Object o) {
        handleError((Throwable) o);
    }

    public void handleError(Throwable throwable) {
        broadcastTokenInvalid(throwable);
    }

    public void handleThrowable(Throwable throwable) throws Exception {
        broadcastTokenInvalid(throwable);
    }
}
