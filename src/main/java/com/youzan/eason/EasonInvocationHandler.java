package com.youzan.eason;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class EasonInvocationHandler implements InvocationHandler {

    Eason eason;
    Activity activity;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Only methods annotated with Event are tracked, under the annotation's name. The call
        // proceeds either way.
        Event event = method.getAnnotation(Event.class);
        if (event != null) {
            String name = event.name();
            eason.trackEvent(activity.getApplicationContext(), name);
        }

        return method.invoke(activity, args);
    }
}
