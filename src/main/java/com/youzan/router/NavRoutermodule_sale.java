/*
 * Registers the sale module's nineteen routes with Navigator, one call per class, and keeps no
 * state here. Most strings sit under "//sale/", but two join the word sale to their name with an
 * underscore instead of a slash, so callers must copy each string exactly. Several route names
 * differ from their class names.
 */
package com.youzan.router;

import com.youzan.retail.sale.ui.AddMoneyFragment;
import com.youzan.retail.sale.ui.AddReduceFragment;
import com.youzan.retail.sale.ui.AddShopRateFragment;
import com.youzan.retail.sale.ui.CancelWholeFragment;
import com.youzan.retail.sale.ui.CountModifyFragment;
import com.youzan.retail.sale.ui.NegativeStockWarningFragment;
import com.youzan.retail.sale.ui.PendingOrderListFragment;
import com.youzan.retail.sale.ui.PointsExchangeFragment;
import com.youzan.retail.sale.ui.PromotionExplainFragment;
import com.youzan.retail.sale.ui.SaleOptionFragment;
import com.youzan.retail.sale.ui.SaleOtherFunFragment;
import com.youzan.retail.sale.ui.ShopCouponFragment;
import com.youzan.retail.sale.ui.ShoppingCartFragment;
import com.youzan.retail.sale.ui.ToZeroFragment;
import com.youzan.retail.sale.ui.bale.BaleListFragment;
import com.youzan.retail.sale.ui.pay.PayPointsFragment;
import com.youzan.retail.sale.ui.pay.PaySuccessFragment;
import com.youzan.retail.sale.ui.pay.PayingFragment;
import com.youzan.retail.sale.ui.pay.PaymentFragment;

public final class NavRoutermodule_sale {
  public static final void registerSaleRoutes() {
    Navigator.register("//sale/cancel_whole", CancelWholeFragment.class);
    // payment_points, poll_pay_result, pay_success and payment map to the four classes from the
    // pay subpackage; poll_pay_result opens PayingFragment.
    Navigator.register("//sale/payment_points", PayPointsFragment.class);
    Navigator.register("//sale/poll_pay_result", PayingFragment.class);
    Navigator.register("//sale/pay_success", PaySuccessFragment.class);
    Navigator.register("//sale/payment", PaymentFragment.class);
    Navigator.register("//sale/add_shop_rate", AddShopRateFragment.class);
    Navigator.register("//sale/promotion_explain", PromotionExplainFragment.class);
    Navigator.register("//sale/points_exchange", PointsExchangeFragment.class);
    Navigator.register("//sale/pending_order_list", PendingOrderListFragment.class);
    Navigator.register("//sale/shopping_cart", ShoppingCartFragment.class);
    Navigator.register("//sale/negative_stock_warning", NegativeStockWarningFragment.class);
    Navigator.register("//sale/count_modify", CountModifyFragment.class);
    Navigator.register("//sale/add_money", AddMoneyFragment.class);
    // The route name erase_zero differs from its class name ToZeroFragment, so tracing this screen
    // from a caller means searching by the route string.
    Navigator.register("//sale/erase_zero", ToZeroFragment.class);
    // This route and sale_option below use an underscore after "//sale" rather than a slash, so
    // they are single-segment strings such as "//sale_option", not "//sale/option".
    Navigator.register("//sale_other_fun", SaleOtherFunFragment.class);
    Navigator.register("//sale_option", SaleOptionFragment.class);
    Navigator.register("//sale/add_shop_reduce", AddReduceFragment.class);
    // BaleListFragment is the only class imported from the bale subpackage.
    Navigator.register("//sale/bale_list", BaleListFragment.class);
    // ShopCouponFragment here comes from the sale package and is a different class from the member
    // table's ShopCouponsFragment.
    Navigator.register("//sale/shop_coupon", ShopCouponFragment.class);
  }
}
