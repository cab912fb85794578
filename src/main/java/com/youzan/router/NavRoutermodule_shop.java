/*
 * Registers the shop routes with Navigator. Each key starts with //, so Uri.parse treats the text
 * up to the next slash as the host; for example, //shop/switch_shop yields host shop and path
 * /switch_shop.
 */
package com.youzan.router;

import com.youzan.normandy.shop.ui.ChoiceShopActivity;
import com.youzan.normandy.shop.ui.CreateShopActivity;
import com.youzan.normandy.shop.ui.ShopAccountFragment;
import com.youzan.normandy.shop.ui.SwitchShopFragment;

public final class NavRoutermodule_shop {

    public static final void registerRoutes() {
        Navigator.register("//shop/switch_shop", SwitchShopFragment.class);
        Navigator.register("//shopcreate_shop", CreateShopActivity.class);
        Navigator.register("//shop/account_home", ShopAccountFragment.class);
        Navigator.register("//shop/choice_shop", ChoiceShopActivity.class);
    }
}
