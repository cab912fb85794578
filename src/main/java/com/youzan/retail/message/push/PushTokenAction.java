/*
 * Consumes PushTokenEvent values as an RxJava Action1 and forwards each token through the router
 * to two named methods: one binds the push token and one uploads device info. Each routed method
 * must return an Observable. Each is subscribed independently, the second right after the first
 * without waiting for it. Results and errors are only logged.
 */
package com.youzan.retail.message.push;

import android.util.Log;

import com.youzan.router.Navigator;
import com.youzan.zanpush.PushTokenEvent;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * @desc 处理push token
 */
public class PushTokenAction implements Action1<PushTokenEvent> {
    @Override
    public void call(PushTokenEvent pushTokenEvent) {
        // Delegates so the same logic can be invoked directly, outside an Rx chain.
        handleToken(pushTokenEvent);
    }

    public void handleToken(PushTokenEvent pushTokenEvent) {
        // A null event is ignored and no routed call is made.
        if (pushTokenEvent != null) {
            /*
             * 1.绑定push token
             * 2.上传设备信息
             */
            final String token = pushTokenEvent.token;
            // The routed "set_push_token" method must return an Observable, since its result is
            // cast to one; its items are expected to be Boolean.
            Log.i("PUSH_TOKEN", "get token = " + token);
            ((Observable) Navigator.invokeMethod("set_push_token", token))
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Concatenating with "" turns a null exception message into the text
                            // "null", so Log.e never receives null.
                            Log.e("PUSH_TOKEN", "" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object result) {
                            // The bind result arrives as Object and is cast to Boolean; true logs
                            // success and false logs failure, each with the token.
                            logTokenBindResult((Boolean) result);
                        }

                        private void logTokenBindResult(Boolean result) {
                            String log = "";
                            if (result) {
                                log = "Binding push token success " + token;
                            } else {
                                log = "Binding push token failed " + token;
                            }
                            Log.i("PUSH_TOKEN", log);
                        }
                    });
            ((Observable) Navigator.invokeMethod("upload_device_info", token))
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Upload errors are only logged, and the bind call above is unaffected
                            // by them.
                            Log.e("PUSH_TOKEN", "" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object result) {
                            // The upload route is expected to emit a String, which is logged as
                            // is.
                            logUploadResult((String) result);
                        }

                        private void logUploadResult(String result) {
                            Log.i("PUSH_TOKEN", result);
                        }
                    });
        }
    }
}
