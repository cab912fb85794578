/*
 * Registers the home module's routes with Navigator. It also registers two web-scheme patterns and
 * two routes under the member prefix, so this table covers strings that belong to other modules
 * too.
 */
package com.youzan.router;

import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.JumpFragment;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.home.SimpleWebViewActivity;
import com.youzan.retail.home.TranslucentActivity;
import com.youzan.retail.home.WebViewDialogFragment;

public final class NavRoutermodule_home {
  public static final void registerHomeRoutes() {
    Navigator.register("//home/home_cash", CashFragment.class);
    Navigator.register("//home/popup_webview", WebViewDialogFragment.class);
    Navigator.register("//home/home_nav", MainNav.class);
    Navigator.register("//home/home_jump", JumpFragment.class);
    Navigator.register("//home/home_home", HomeActivity.class);
    // http and https are registered as two separate strings that map to the same class; what the
    // asterisk matches is decided by Navigator.
    Navigator.register("http://*", SimpleWebViewActivity.class);
    Navigator.register("https://*", SimpleWebViewActivity.class);
    // These two member-prefixed routes both map to TranslucentActivity; the member table registers
    // the differently named _dialog routes.
    Navigator.register("//member/coupon_select", TranslucentActivity.class);
    Navigator.register("//member/member_card_select", TranslucentActivity.class);
  }
}
