/*
 * Adds the sale module's PluginModule to the shared PluginCenter when registerPlugin is called.
 */
package com.youzan.router;

import com.youzan.retail.sale.PluginModule;

public final class PluginRoutermodule_sale {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new PluginModule());
    }
}
