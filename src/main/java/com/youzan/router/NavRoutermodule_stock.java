/*
 * Registers the stock routes with Navigator under host stock; for example, //stock/home has path
 * /home. Only the Activity subclasses among them can be opened through ActivityRouter, and the
 * rest are reachable through findClass or createInstance.
 */
package com.youzan.router;

import com.youzan.retail.stock.ReturnStockInActivity;
import com.youzan.retail.stock.StockActivity;
import com.youzan.retail.stock.StockFilterActivity;
import com.youzan.retail.stock.business.vendor.display.VendorSelectFragment;

public final class NavRoutermodule_stock {

    public static final void registerRoutes() {
        Navigator.register("//stock/return_stock_in", ReturnStockInActivity.class);
        Navigator.register("//stock/stock_search", StockFilterActivity.class);
        Navigator.register("//stock/home", StockActivity.class);
        Navigator.register("//stock/vendor_select", VendorSelectFragment.class);
    }
}
