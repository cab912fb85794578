/*
 * Empty hook: registerPlugin adds no plugin to PluginCenter.
 */
package com.youzan.router;

public final class PluginRoutermodule_launch {

    public static final void registerPlugin() {
    }
}
