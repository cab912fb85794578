/*
 * Empty class that exists to carry the router Plugin annotation.
 */
package com.youzan.retail.sub;

import com.youzan.router.annotation.Plugin;

@Plugin
public class PluginModule {
}
