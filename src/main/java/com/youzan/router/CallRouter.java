package com.youzan.router;

import com.youzan.router.annotation.Call;

import java.lang.reflect.Method;

/**
 * Registers the method routes of a module: each {@link Call} method of its RemoteApi under the
 * route its annotation names.
 */
public final class CallRouter {

    private CallRouter() {
    }

    /**
     * getDeclaredMethods covers non-public methods but not inherited ones; methods with an empty
     * route are skipped.
     */
    public static void registerCalls(Class<?> api) {
        for (Method method : api.getDeclaredMethods()) {
            Call call = method.getAnnotation(Call.class);
            if (call != null && !call.value().isEmpty()) {
                Navigator.register(call.value(), new MethodHolder(method));
            }
        }
    }
}
