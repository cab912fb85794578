/*
 * Empty class carrying the router library's @Plugin annotation; it declares no members, so the
 * annotation is all it adds.
 */
package com.youzan.retail.shoppingguide;

import com.youzan.router.annotation.Plugin;

@Plugin
public class ModulePlugin {
}
