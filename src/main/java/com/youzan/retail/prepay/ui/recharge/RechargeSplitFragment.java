/*
 * Hosts the recharge flow as a navigation fragment whose main route is the recharge menu and whose
 * child fragments go into detailLayout. When up-data names the scanner route, it opens the scanner
 * fragment in detailLayout and observes it. Each non-null bundle the scanner emits is handed to
 * the recharge payment fragment found in that same layout.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class RechargeSplitFragment extends AbsNavFragment {

    @NonNull
    @Override
    protected String getMainRouter() {
        return "//prepay/recharge_menu";
    }

    @Override
    protected Bundle getFragmentArgs() {
        return getArguments();
    }

    @Override
    protected boolean consumeUpData(@NonNull Bundle data) {
        // Only the scanner route is acted on; any other value, or a missing key, skips straight to
        // returning false.
        String toUpDataRouter = data.getString("TO_UP_DATA");

        // handle up data route
        if ("//scanner/scan".equals(toUpDataRouter)) {

            // open scan fragment to scan barcode
            Class fragmentClazz = Navigator.findTypedClass("//scanner/scan", BaseFragment.class);
            // The incoming up-data bundle becomes the scanner's arguments, and the scanner shares
            // detailLayout with the payment fragment looked up below.
            final BaseFragment scanFragment = getChildYzFragmentManager()
                    .showFragment(getContext(),
                            detailLayout.getId(),
                            fragmentClazz,
                            data,
                            2);

            scanFragment.observe(scanFragment, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    if (bundle != null) {
                        Class fragmentClazz = Navigator.findTypedClass("//prepay/recharge_payment", BaseFragment.class);
                        if (fragmentClazz != null) {
                            BaseFragment payFragment = getChildYzFragmentManager().findFragment(detailLayout.getId(), fragmentClazz);
                            // If no payment fragment is in detailLayout, the scanned bundle is
                            // dropped.
                            if (payFragment != null) {
                                payFragment.setBundle(bundle);
                            }
                        }
                    }
                }
            });
        }

        return false;
    }
}
