/*
 * No-op hook: registerPlugin leaves PluginCenter's list unchanged.
 */
package com.youzan.router;

public final class PluginRoutermodule_device {

    public static final void registerPlugin() {
    }
}
