/*
 * An empty class whose only content is the router's @Plugin annotation.
 */
package com.youzan.retail.asset;

import com.youzan.router.annotation.Plugin;

@Plugin
public class PluginModule {
}
