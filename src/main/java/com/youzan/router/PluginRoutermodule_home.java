/*
 * Appends a new ModulePlugin to PluginCenter each time registerPlugin runs.
 */
package com.youzan.router;

import com.youzan.retail.home.ModulePlugin;

public final class PluginRoutermodule_home {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new ModulePlugin());
    }
}
