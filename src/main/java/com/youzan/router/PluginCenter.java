/*
 * Keeps one shared list of plugins and broadcasts annotation events to them. Each
 * PluginRoutermodule_*.registerPlugin call appends a plugin, and dispatch then visits the plugins
 * in that order.
 */
package com.youzan.router;

import android.support.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PluginCenter {
    private static final PluginCenter instance = new PluginCenter();
    private List<Object> plugins = new ArrayList<>();


    private PluginCenter() { // singleton
    }

    public static PluginCenter getInstance() {
        return instance;
    }


    /**
     * Looks only at methods declared on the plugin's own class and invokes the first one carrying
     * the annotation, with no arguments. The annotation needs runtime retention to be seen, and an
     * exception thrown by that method is rethrown, which ends the dispatch.
     */
    private void invokeAnnotated(Object target, Class<? extends Annotation> clazz) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(clazz)) {
                continue;
            }
            try {
                method.invoke(target);
            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            break;
        }
    }

    public void dispatch(@NonNull Class<? extends Annotation> event) {
        for (Object plugin : plugins) {
            invokeAnnotated(plugin, event);
        }
    }

    void addPlugin(Object plugin) {
        plugins.add(plugin);
    }

}
