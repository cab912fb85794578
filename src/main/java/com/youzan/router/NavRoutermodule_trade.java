/*
 * Maps the trade screens' route keys to their classes in Navigator's shared class table. Every key
 * starts with //trade, so Uri.parse gives each one host trade and a path such as /home or
 * /shipments/goods. registerRoutes must run before these keys are looked up. It holds no state and
 * only forwards each pair to Navigator.register, which accepts any Class mapping without throwing.
 * The keys carry no query string; parameters a caller appends are copied as string extras by
 * queryToBundle when the route is opened through ActivityRouter.
 */
package com.youzan.router;

import com.youzan.retail.trade.ui.GiftListFragment;
import com.youzan.retail.trade.ui.NewTradeDetailFragment;
import com.youzan.retail.trade.ui.NewTradeListChildFragment;
import com.youzan.retail.trade.ui.NewTradeListFilterFragment;
import com.youzan.retail.trade.ui.NewTradeListFragment;
import com.youzan.retail.trade.ui.NewTradeOfflineFragment;
import com.youzan.retail.trade.ui.NewTradeSearchListFragment;
import com.youzan.retail.trade.ui.RefundAddAddressFragment;
import com.youzan.retail.trade.ui.RefundGoodsReasonFragment;
import com.youzan.retail.trade.ui.RefundGoodsSelectWayFragment;
import com.youzan.retail.trade.ui.RefundManagerFragment;
import com.youzan.retail.trade.ui.RefundResultFinishFragment;
import com.youzan.retail.trade.ui.RefundSalesDetailFragment;
import com.youzan.retail.trade.ui.RefundWhereMoneyFragment;
import com.youzan.retail.trade.ui.TradeFragment;
import com.youzan.retail.trade.ui.TradeGoodsDetailFragment;
import com.youzan.retail.trade.ui.TradeRefundDetailFragment;
import com.youzan.retail.trade.ui.logistics.ECardRecordFragment;
import com.youzan.retail.trade.ui.logistics.LogisticsFragment;
import com.youzan.retail.trade.ui.logistics.NormalLogisticsFragment;
import com.youzan.retail.trade.ui.logistics.NormalLogisticsTagFragment;
import com.youzan.retail.trade.ui.logistics.PeriodLogisticsFragment;
import com.youzan.retail.trade.ui.logistics.PeriodLogisticsTabFragment;
import com.youzan.retail.trade.ui.logistics.SelfFetchRecordFragment;
import com.youzan.retail.trade.ui.logistics.VirtualRecordFragment;
import com.youzan.retail.trade.ui.shipments.SelfFetchCodeFragment;
import com.youzan.retail.trade.ui.shipments.ShipmentsFragment;
import com.youzan.retail.trade.ui.shipments.ShipmentsGoodsFragment;
import com.youzan.retail.trade.ui.shipments.ShipmentsPostponeFragment;
import com.youzan.retail.trade.ui.shipments.ShipmentsRouterFragment;

/**
 * Final and stateless; it only carries the static registration method.
 */
public final class NavRoutermodule_trade {

    /**
     * Registers 30 routes in one pass, and each key appears only once in this method.
     */
    public static final void registerRoutes() {
        Navigator.register("//trade/refund_add_address", RefundAddAddressFragment.class);
        Navigator.register("//trade/refund_money_go", RefundWhereMoneyFragment.class);
        Navigator.register("//trade/refund_reason", RefundGoodsReasonFragment.class);
        Navigator.register("//trade/offline_list", NewTradeOfflineFragment.class);
        Navigator.register("//trade/refund_sales_detail", RefundSalesDetailFragment.class);
        Navigator.register("//trade/new_list", NewTradeListFragment.class);
        Navigator.register("//trade/search_list", NewTradeSearchListFragment.class);
        Navigator.register("//trade/refund_select_way", RefundGoodsSelectWayFragment.class);
        Navigator.register("//trade/home", TradeFragment.class);
        Navigator.register("//trade/refund_result", RefundResultFinishFragment.class);
        Navigator.register("//trade/period_logistics_tab", PeriodLogisticsTabFragment.class);
        Navigator.register("//trade/self_fetch_record", SelfFetchRecordFragment.class);
        Navigator.register("//trade/e_card_record", ECardRecordFragment.class);
        // /logistics, /normal_logistics and /period_logistics are three separate keys. Under
        // Navigator.matches a path must be equal as a whole, so /logistics does not cover the
        // other two.
        Navigator.register("//trade/logistics", LogisticsFragment.class);
        Navigator.register("//trade/normal_logistics", NormalLogisticsFragment.class);
        Navigator.register("//trade/normal_logistics_tab", NormalLogisticsTagFragment.class);
        Navigator.register("//trade/virtual_record", VirtualRecordFragment.class);
        Navigator.register("//trade/period_logistics", PeriodLogisticsFragment.class);
        // The //trade/shipments keys differ only in path. Navigator.matches compares whole paths
        // with equals, so /shipments matches neither /shipments/router nor /shipments/goods.
        Navigator.register("//trade/shipments/router", ShipmentsRouterFragment.class);
        Navigator.register("//trade/shipments", ShipmentsFragment.class);
        Navigator.register("//trade/shipments/goods", ShipmentsGoodsFragment.class);
        Navigator.register("//trade/shipments/postpone", ShipmentsPostponeFragment.class);
        Navigator.register("//trade/shipments/self_fetch", SelfFetchCodeFragment.class);
        Navigator.register("//trade/filter", NewTradeListFilterFragment.class);
        Navigator.register("//trade/child_list", NewTradeListChildFragment.class);
        Navigator.register("//trade/detail", NewTradeDetailFragment.class);
        // Path /refund/detail has two segments and is distinct from /detail, registered just
        // above; both keys sit under host trade.
        Navigator.register("//trade/refund/detail", TradeRefundDetailFragment.class);
        Navigator.register("//trade/goods_snapshot", TradeGoodsDetailFragment.class);
        Navigator.register("//trade/refund_new_detail", RefundManagerFragment.class);
        Navigator.register("//trade/gift_list", GiftListFragment.class);
    }
}
