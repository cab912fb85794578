/*
 * Builds the ordered list of entries for the sale screen's "other functions" area. The isSaleMode
 * flag picks one of two entry sets, and the shop-guide setting from RetailSettings adds or drops
 * entries within each set. Each entry is a SaleOtherFunFragment.Model made from a localized string
 * resource, a boolean and an integer. Insertion order is the display order. No state is kept, and
 * every call builds a new list.
 */
package com.youzan.retail.sale.util;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.ui.SaleOtherFunFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder for a single static factory method.
 */
@SuppressWarnings("checkstyle:JavadocMethod")
public class FuncGenUtil {
    /**
     * 生成默认“其他功能下”item的功能列表
     *
     * @return list
     */
    public static List<SaleOtherFunFragment.Model> buildOtherFunList(boolean isSaleMode) {
        // A new list is built on every call, so a caller may change it without affecting later
        // calls.
        List<SaleOtherFunFragment.Model> list = new ArrayList<>();
        // Sale mode always yields seven entries. Non-sale mode yields six, or seven for shop-guide
        // shops.
        if (isSaleMode) {
            // 1. 挂单
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_pending_order),
                    true, 10));
            // 2. 取单
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_take_order),
                    true, 11));
            // 3. 加款
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_add_money),
                    true, 12));
            // 4. 整单调价
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_whole_discount),
                    true, 13));
            // 5. 选导购, 导购店铺时为true, 非导购店铺时为false
            if (RetailSettings.getBoolean(RetailSettings.isShopguideShop)) {
                // The shop-guide setting is read twice with opposite conditions. As long as it
                // doesn't change between the reads, exactly one of the choose-guide entry (9) and
                // the self-lift entry (2) is added.
                list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_choose_shopping_guide),
                        true, 9));
            }
            // 6. 绑定卡券
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_coupon_hx),
                    true, 14));
            // 7. 自提
            if (!RetailSettings.getBoolean(RetailSettings.isShopguideShop)) {
                // In sale mode, self-lift appears only for shops that are not shop-guide shops.
                // The non-sale branch below uses the reverse condition.
                list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_self_lift),
                        true, 2));
            }
            // 8. 其他
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_other),
                    true, 15));
        } else {
            // 6. 自提核销
            if (RetailSettings.getBoolean(RetailSettings.isShopguideShop)) {
                // Here self-lift appears only for shop-guide shops, the opposite of the sale-mode
                // branch.
                list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_self_lift),
                        true, 2));
            }
            // 7. 核销
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_charge_off),
                    true, 3));
            // 虚拟核销
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_verify_virtual),
                    true, 4));
            // 8. 交班
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_hand_over),
                    false, 5));
            // 9. 积分商城
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_points_mall),
                    false, 6));
            // 10. 会员储值
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_fun_member_prepay),
                    true, 7));
            // 11. 货帮
            list.add(new SaleOtherFunFragment.Model(BaseApp.get().getApplicationContext().getString(R.string.sale_bale),
                    true, 8));
        }

        // Entries keep the order in which they were added above.
        return list;
    }
}
