package com.youzan.router;

import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.JumpFragment;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.home.SimpleWebViewActivity;
import com.youzan.retail.home.TranslucentActivity;
import com.youzan.retail.home.WebViewDialogFragment;

/**
 * Registers the home routes, the web URL patterns and two member keys, which all land on
 * activities or fragments in the home package.
 */
public final class NavRoutermodule_home {
  public static final void registerHomeRoutes() {
    Navigator.register("//home/home_cash", (Object) CashFragment.class);
    Navigator.register("//home/popup_webview", (Object) WebViewDialogFragment.class);
    Navigator.register("//home/home_nav", (Object) MainNav.class);
    Navigator.register("//home/home_jump", (Object) JumpFragment.class);
    Navigator.register("//home/home_home", (Object) HomeActivity.class);
    // Both schemes are registered separately, so a plain http link and an https link each open
    // SimpleWebViewActivity.
    Navigator.register("http://*",(Object) SimpleWebViewActivity.class);
    Navigator.register("https://*",(Object) SimpleWebViewActivity.class);
    // These two member keys go to TranslucentActivity. Separate keys with a "_dialog" suffix are
    // registered in the member module.
    Navigator.register("//member/coupon_select",(Object) TranslucentActivity.class);
    Navigator.register("//member/member_card_select",(Object) TranslucentActivity.class);
  }
}
