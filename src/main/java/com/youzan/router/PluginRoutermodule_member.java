/*
 * registerPlugin does nothing, so this module contributes no plugin.
 */
package com.youzan.router;

public final class PluginRoutermodule_member {

    public static final void registerPlugin() {
    }
}
