package com.youzan.normandy.shop.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.retail.shop.R;
import com.youzan.router.Navigator;

/**
 * Account home: the account menu in the list area, the page it asks for in the detail area.
 */
public class ShopAccountFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        // Also used in onCreateView to check that the menu is registered.
        return "//shop/account_menu";
    }

    /**
     * Nothing is handled here; the data goes on to the host.
     */
    @Override
    protected boolean consumeUpData(@NonNull Bundle bundle) {
        // Returning false leaves every bundle to the host.
        return false;
    }

    /**
     * Without the module that registers the account menu, a notice stands in its place, as on the
     * cash page.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The lookup gives null when no BaseFragment is registered for the route. The notice then
        // replaces the whole split layout.
        if (Navigator.findTypedClass(getMainRouter(), BaseFragment.class) == null) {
            return inflater.inflate(R.layout.home_route_missing, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shown again from the navigation: the menu is loaded anew only where it is shown.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        // Bundles posted while no list area exists, as with the notice, are dropped.
        if (listLayout != null) {
            super.onBundlePosted(bundle);
        }
    }
}
