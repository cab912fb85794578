package com.youzan.retail.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.R;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.Navigator;

/**
 * The cash register page: the shopping cart in the list area, the pages it asks for (payment,
 * member, ...) in the detail area. Its requests for the main navigation go on to the home screen.
 */
public class CashFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//sale/shopping_cart";
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle bundle) {
        // Up data goes on to HomeActivity, which shows or hides the navigation.
        return false;
    }

    /**
     * Without the selling module there is no cart to show: a notice stands in its place.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null lookup means nothing answers the cart route. Then only the notice is inflated,
        // and the navigation container is never built.
        if (Navigator.findTypedClass(getMainRouter(), BaseFragment.class) == null) {
            return inflater.inflate(R.layout.home_route_missing, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shown again from the navigation: the cart stays as it was left (a new cart page would start
     * an empty order).
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
    }
}
