/*
 * Adds a new ModulePlugin to PluginCenter on every call, so repeated calls register duplicates.
 */
package com.youzan.router;

import com.youzan.retail.account.ModulePlugin;

public final class PluginRoutermodule_account {

    public static final void registerPlugin() {
        PluginCenter.getInstance().addPlugin(new ModulePlugin());
    }
}
