/*
 * Registers the verification routes with Navigator. None of the keys has a scheme or a leading //,
 * so Uri.parse keeps each whole string, such as verify/verify_card, as a relative path with no
 * host. Keys like verify/verify_card and verify/verify_card_detail are separate entries, and
 * Navigator.matches compares paths whole, so neither matches the other.
 */
package com.youzan.router;

import com.youzan.retail.verify.ui.ManualVerifyCouponFragment;
import com.youzan.retail.verify.ui.VerifyCardDetailFragment;
import com.youzan.retail.verify.ui.VerifyCardFragment;
import com.youzan.retail.verify.ui.VerifyCouponFragment;
import com.youzan.retail.verify.ui.VerifyEntryFragment;
import com.youzan.retail.verify.ui.VerifyHistoryDetailFragment;
import com.youzan.retail.verify.ui.VerifyHistoryFragment;
import com.youzan.retail.verify.ui.VerifyHistoryListFragment;
import com.youzan.retail.verify.ui.VerifyInputFragment;
import com.youzan.retail.verify.ui.VerifyShopFragment;
import com.youzan.retail.verify.ui.VerifyVirtualDetailFragment;
import com.youzan.retail.verify.ui.VerifyVirtualFragment;

/**
 * Final and stateless; it only holds registerRoutes.
 */
public final class NavRoutermodule_verify {

    /**
     * Registers 12 routes, one per call, and each key appears only once here.
     */
    public static final void registerRoutes() {
        Navigator.register("verify/verify_history", VerifyHistoryFragment.class);
        Navigator.register("verify/verify_coupon", VerifyCouponFragment.class);
        Navigator.register("verify/verify_entry", VerifyEntryFragment.class);
        Navigator.register("verify/verify_card", VerifyCardFragment.class);
        Navigator.register("verify/verify_history_list", VerifyHistoryListFragment.class);
        Navigator.register("verify/verify_shop", VerifyShopFragment.class);
        Navigator.register("verify/verify_input", VerifyInputFragment.class);
        Navigator.register("verify/verify_card_detail", VerifyCardDetailFragment.class);
        Navigator.register("verify/manual_verify_coupon", ManualVerifyCouponFragment.class);
        Navigator.register("verify/verify_virtual", VerifyVirtualFragment.class);
        Navigator.register("verify/verify_history_detail", VerifyHistoryDetailFragment.class);
        Navigator.register("verify/verify_virtual_detail", VerifyVirtualDetailFragment.class);
    }
}
