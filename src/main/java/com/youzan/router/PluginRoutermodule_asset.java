/*
 * Each call adds one new PluginModule to PluginCenter; calling twice adds two, and dispatch
 * reaches both.
 */
package com.youzan.router;

import com.youzan.retail.asset.PluginModule;

public final class PluginRoutermodule_asset {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new PluginModule());
    }
}
