/*
 * Adds the trade module's PluginModule to the shared PluginCenter when registerPlugin is called.
 */
package com.youzan.router;

import com.youzan.retail.trade.PluginModule;

public final class PluginRoutermodule_trade {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new PluginModule());
    }
}
