package com.youzan.normandy.shop.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.retail.common.nav.AbsNavFragment;

/**
 * Account home: the account menu in the list area, the page it asks for in the detail area.
 */
public class ShopAccountFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//shop/account_menu";
    }

    /**
     * Nothing is handled here; the data goes on to the host.
     */
    @Override
    protected boolean consumeUpData(@NonNull Bundle bundle) {
        return false;
    }
}
