/*
 * Provides the launch module's registration entry point; calling it registers no routes.
 */
package com.youzan.router;

public final class NavRoutermodule_launch {
  public static final void registerLaunchRoutes() {
  }
}
