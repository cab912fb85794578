package com.youzan.retail.account;

import com.youzan.router.annotation.Plugin;

/**
 * The account module's router plugin (registered by PluginRoutermodule_account); it handles no
 * app event.
 */
@Plugin
public class ModulePlugin {
}
