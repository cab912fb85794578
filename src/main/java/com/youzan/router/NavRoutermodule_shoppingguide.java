/*
 * Registers the single route //shopping_guide/choose_staff with Navigator; it parses to host
 * shopping_guide and path /choose_staff.
 */
package com.youzan.router;

import com.youzan.retail.shoppingguide.ui.ChooseStaffFragment;

public final class NavRoutermodule_shoppingguide {

    public static final void registerRoutes() {
        Navigator.register("//shopping_guide/choose_staff", ChooseStaffFragment.class);
    }
}
