/*
 * Fills the router's table with the account module's screens, each route string mapped to the
 * activity class it opens. Both welcome and relogin lead to the same activity, which can tell them
 * apart only by the uri it was reached by.
 */
package com.youzan.router;

import com.youzan.retail.account.ui.AccountForgetPwdActivity;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.account.ui.AccountRegisterActivity;
import com.youzan.retail.account.ui.AccountSmsVerifyActivity;
import com.youzan.retail.account.ui.AccountWelcomeActivity;
import com.youzan.retail.account.ui.CountryCodeListActivity;

public final class NavRoutermodule_account {

    /**
     * Registers the account routes; relogin opens the welcome screen, which clears the stored
     * session when it is reached by that route.
     */
    public static final void registerRoutes() {
        Navigator.register("//account/welcome", AccountWelcomeActivity.class);
        // A second route to the welcome activity; both uris stay resolvable on their own.
        Navigator.register("//account/relogin", AccountWelcomeActivity.class);
        Navigator.register("//account/login", AccountLoginActivity.class);
        Navigator.register("//account/forget_pwd", AccountForgetPwdActivity.class);
        Navigator.register("//account/sms_verify", AccountSmsVerifyActivity.class);
        Navigator.register("//account/register", AccountRegisterActivity.class);
        Navigator.register("//account/country_code", CountryCodeListActivity.class);
    }
}
