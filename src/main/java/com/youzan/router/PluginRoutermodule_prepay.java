/*
 * No-op hook: registerPlugin adds nothing to PluginCenter.
 */
package com.youzan.router;

public final class PluginRoutermodule_prepay {

    public static final void registerPlugin() {
    }
}
