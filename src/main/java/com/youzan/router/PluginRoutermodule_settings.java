/*
 * Adds the settings module's ModulePlugin to the shared PluginCenter when registerPlugin is
 * called.
 */
package com.youzan.router;

import com.youzan.retail.settings.ModulePlugin;

public final class PluginRoutermodule_settings {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new ModulePlugin());
    }
}
