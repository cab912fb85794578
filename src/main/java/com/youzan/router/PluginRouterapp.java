/*
 * Empty hook: calling registerPlugin adds nothing to PluginCenter.
 */
package com.youzan.router;

public final class PluginRouterapp {

    public static final void registerPlugin() {
    }
}
