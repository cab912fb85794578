package com.youzan.scanner.barcodereader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Keeps the InputMethodManager from holding on to the views of a destroyed activity: when an
 * activity is destroyed, the views the manager still serves from it are let go. Where the
 * platform doesn't have the manager's fields this does nothing.
 */
class IMMLeaks {

    private static boolean installed;

    /**
     * The flag stops a second install from registering another callback for the same application.
     */
    static synchronized void install(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new EmptyActivityCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                release(activity);
            }
        });
    }

    private static void release(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is looked up on its own, so if one is missing the other is still cleared.
        for (String name : new String[]{"mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Only views of the destroyed activity are cleared. A view served for another
                // activity stays.
                if (view instanceof View && belongsTo((View) view, activity)) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not on this platform version
            }
        }
    }

    /**
     * A view's context may wrap the activity, so the wrapper chain is walked. The walk stops at
     * the first context that is not a wrapper.
     */
    private static boolean belongsTo(View view, Activity activity) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context == activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
