package com.youzan.router;

import com.youzan.retail.message.ModulePlugin;

/**
 * Every registerPlugin call appends a new ModulePlugin to PluginCenter's list.
 */
public final class PluginRoutermodule_message {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new ModulePlugin());
    }
}
