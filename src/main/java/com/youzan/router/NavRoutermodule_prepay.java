/*
 * Registers the prepay module's twelve routes with Navigator, one call per class, all under
 * "//prepay/". They fall into three groups by prefix: recharge screens, recharge payment screens
 * from the pay subpackage, and the prepay_rule_ screens. No state is kept here.
 */
package com.youzan.router;

import com.youzan.retail.prepay.ui.PrepayGuideFragment;
import com.youzan.retail.prepay.ui.PrepayRuleDetailFragment;
import com.youzan.retail.prepay.ui.PrepayRuleHomeFragment;
import com.youzan.retail.prepay.ui.PrepayRuleListFragment;
import com.youzan.retail.prepay.ui.PrepayRuleSplitFragment;
import com.youzan.retail.prepay.ui.pay.PrepayPaySuccessFragment;
import com.youzan.retail.prepay.ui.pay.PrepayPayingFragment;
import com.youzan.retail.prepay.ui.pay.PrepayPaymentFragment;
import com.youzan.retail.prepay.ui.recharge.MemberDetailFragment;
import com.youzan.retail.prepay.ui.recharge.RechargeActivity;
import com.youzan.retail.prepay.ui.recharge.RechargeMenuFragment;
import com.youzan.retail.prepay.ui.recharge.RechargeSplitFragment;

public final class NavRoutermodule_prepay {
  public static final void registerPrepayRoutes() {
    // recharge_home is the only route in this table mapped to RechargeActivity; every other route
    // here uses a different class.
    Navigator.register("//prepay/recharge_home", RechargeActivity.class);
    Navigator.register("//prepay/recharge_menu", RechargeMenuFragment.class);
    // This MemberDetailFragment is the prepay recharge class, not the member module's class with
    // the same simple name; the import above decides which one is registered.
    Navigator.register("//prepay/recharge_member_detail", MemberDetailFragment.class);
    Navigator.register("//prepay/recharge_split", RechargeSplitFragment.class);
    Navigator.register("//prepay/prepay_rule_guide", PrepayGuideFragment.class);
    // recharge_payment, recharge_paying and recharge_pay_success map to the three classes from the
    // pay subpackage.
    Navigator.register("//prepay/recharge_pay_success", PrepayPaySuccessFragment.class);
    Navigator.register("//prepay/recharge_payment", PrepayPaymentFragment.class);
    Navigator.register("//prepay/recharge_paying", PrepayPayingFragment.class);
    // The five prepay_rule_ routes, guide, list, home, split and detail, each map to their own
    // class in the ui package.
    Navigator.register("//prepay/prepay_rule_list", PrepayRuleListFragment.class);
    Navigator.register("//prepay/prepay_rule_home", PrepayRuleHomeFragment.class);
    Navigator.register("//prepay/prepay_rule_split", PrepayRuleSplitFragment.class);
    Navigator.register("//prepay/prepay_rule_detail", PrepayRuleDetailFragment.class);
  }
}
