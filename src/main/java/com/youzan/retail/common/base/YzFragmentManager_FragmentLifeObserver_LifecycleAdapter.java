/*
 * Routes lifecycle events to FragmentLifeObserver: ON_CREATE, ON_RESUME and ON_DESTROY each call
 * the method of the same name, and other events do nothing. Calls with onAny return at once, since
 * the observer has no ON_ANY method.
 */
package com.youzan.retail.common.base;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class YzFragmentManager_FragmentLifeObserver_LifecycleAdapter implements GeneratedAdapter {

    final YzFragmentManager.FragmentLifeObserver receiver;

    YzFragmentManager_FragmentLifeObserver_LifecycleAdapter(YzFragmentManager.FragmentLifeObserver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, a method runs only when approveCall accepts its name and call
            // type, so the logger can stop a repeat call for the same event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                receiver.onCreate();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                receiver.onResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                receiver.onDestroy();
            }
            return;
        }
    }
}
