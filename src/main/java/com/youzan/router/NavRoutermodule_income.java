/*
 * Provides the income module's registration entry point; calling it registers no routes.
 */
package com.youzan.router;

public final class NavRoutermodule_income {
  public static final void registerIncomeRoutes() {
  }
}
