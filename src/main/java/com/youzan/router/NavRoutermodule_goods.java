/*
 * Registers the goods module's fifteen routes with Navigator, one call per class, and keeps no
 * state here. Most strings sit under "//goods/", but one route uses a different prefix and two add
 * an extra path segment. Callers must use the strings exactly as registered.
 */
package com.youzan.router;

import com.youzan.retail.goods.ui.GoodsCategoryFilterFragment;
import com.youzan.retail.goods.ui.GoodsRecommendFragment;
import com.youzan.retail.goods.ui.GoodsSelectFragment;
import com.youzan.retail.goods.ui.PointGoodsSKUListFragment;
import com.youzan.retail.goods.ui.TLDGoodsSKUListFragment;
import com.youzan.retail.goods.ui.TopSaleGoodsSKUListFragment;
import com.youzan.retail.goods.ui.bale.GoodsBaleFragment;
import com.youzan.retail.goods.ui.goods.GoodsMultiScanResultFragment;
import com.youzan.retail.goods.ui.offline.GoodsOfflineDetailFragment;
import com.youzan.retail.goods.ui.offline.GoodsOfflineMainFragment;
import com.youzan.retail.goods.ui.offline.GoodsOfflineManageFragment;
import com.youzan.retail.goods.ui.sku.CategoryManageListFragment;
import com.youzan.retail.goods.ui.sku.GoodsSKUListFragment;
import com.youzan.retail.goods.ui.sku.GoodsSKUManager;
import com.youzan.retail.goods.ui.sku.GoodsSkuDetailFragment;

public final class NavRoutermodule_goods {
  public static final void registerGoodsRoutes() {
    // This route has a single leading slash and no goods segment, unlike the "//goods/" strings
    // below, and is registered exactly in this form.
    Navigator.register("/multi/scan/result", GoodsMultiScanResultFragment.class);
    Navigator.register("//goods/category_manage_list", CategoryManageListFragment.class);
    Navigator.register("//goods/goods_sku_list", GoodsSKUListFragment.class);
    // select_point_goods, TLD_goods and top_sale_goods each map to their own SKU list class
    // instead of sharing GoodsSKUListFragment.
    Navigator.register("//goods/select_point_goods", PointGoodsSKUListFragment.class);
    Navigator.register("//goods/select", GoodsSelectFragment.class);
    Navigator.register("//goods/TLD_goods", TLDGoodsSKUListFragment.class);
    Navigator.register("//goods/sale_recommend", GoodsRecommendFragment.class);
    Navigator.register("//goods/top_sale_goods", TopSaleGoodsSKUListFragment.class);
    // This route and category/category_filter below have an extra path segment after "//goods/",
    // so the full nested string is the key.
    Navigator.register("//goods/activity/bale", GoodsBaleFragment.class);
    Navigator.register("//goods/goods_sku_detail", GoodsSkuDetailFragment.class);
    // center_goods_manager and store_goods_manager map to different classes, GoodsSKUManager and
    // GoodsOfflineMainFragment, from different subpackages.
    Navigator.register("//goods/center_goods_manager", GoodsSKUManager.class);
    Navigator.register("//goods/offline_goods_manage", GoodsOfflineManageFragment.class);
    Navigator.register("//goods/offline_goods_detail", GoodsOfflineDetailFragment.class);
    Navigator.register("//goods/store_goods_manager", GoodsOfflineMainFragment.class);
    Navigator.register("//goods/category/category_filter", GoodsCategoryFilterFragment.class);
  }
}
