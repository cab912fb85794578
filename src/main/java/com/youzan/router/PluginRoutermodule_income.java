/*
 * Registers nothing: registerPlugin has an empty body.
 */
package com.youzan.router;

public final class PluginRoutermodule_income {

    public static final void registerPlugin() {
    }
}
