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

/**
 * Registers the sale module's routes. Most keys are under "//sale/", but two use an underscore
 * instead of a slash.
 */
public final class NavRoutermodule_sale {
  public static final void registerSaleRoutes() {
    Navigator.register("//sale/cancel_whole", (Object) CancelWholeFragment.class);
    Navigator.register("//sale/payment_points", (Object) PayPointsFragment.class);
    // The key is "poll_pay_result" while the class is PayingFragment, so searching by one name
    // will not find the other.
    Navigator.register("//sale/poll_pay_result", (Object) PayingFragment.class);
    Navigator.register("//sale/pay_success", (Object) PaySuccessFragment.class);
    Navigator.register("//sale/payment", (Object) PaymentFragment.class);
    Navigator.register("//sale/add_shop_rate", (Object) AddShopRateFragment.class);
    Navigator.register("//sale/promotion_explain", (Object) PromotionExplainFragment.class);
    Navigator.register("//sale/points_exchange", (Object) PointsExchangeFragment.class);
    Navigator.register("//sale/pending_order_list", (Object) PendingOrderListFragment.class);
    Navigator.register("//sale/shopping_cart", (Object) ShoppingCartFragment.class);
    Navigator.register("//sale/negative_stock_warning", (Object) NegativeStockWarningFragment.class);
    Navigator.register("//sale/count_modify", (Object) CountModifyFragment.class);
    Navigator.register("//sale/add_money", (Object) AddMoneyFragment.class);
    // The key says "erase_zero" but the class is ToZeroFragment, and callers use the key.
    Navigator.register("//sale/erase_zero", (Object) ToZeroFragment.class);
    // These two keys are "//sale_other_fun" and "//sale_option", with no "/sale/" segment. A
    // prefix match on "//sale/" misses both.
    Navigator.register("//sale_other_fun", (Object) SaleOtherFunFragment.class);
    Navigator.register("//sale_option", (Object) SaleOptionFragment.class);
    Navigator.register("//sale/add_shop_reduce", (Object) AddReduceFragment.class);
    Navigator.register("//sale/bale_list", (Object) BaleListFragment.class);
    Navigator.register("//sale/shop_coupon", (Object) ShopCouponFragment.class);
  }
}
