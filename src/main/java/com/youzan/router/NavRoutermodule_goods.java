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

/**
 * Registers the goods module's routes. All of them sit under "//goods/" except the multi-scan
 * result screen.
 */
public final class NavRoutermodule_goods {
  public static final void registerGoodsRoutes() {
    // This key begins with a single slash and has no "goods" segment. A lookup built from the
    // "//goods/" prefix will not reach it.
    Navigator.register("/multi/scan/result", (Object) GoodsMultiScanResultFragment.class);
    Navigator.register("//goods/category_manage_list", (Object) CategoryManageListFragment.class);
    Navigator.register("//goods/goods_sku_list", (Object) GoodsSKUListFragment.class);
    Navigator.register("//goods/select_point_goods", (Object) PointGoodsSKUListFragment.class);
    Navigator.register("//goods/select", (Object) GoodsSelectFragment.class);
    // The key keeps the uppercase "TLD" exactly as written, so a lookup that lowercases the path
    // will not match it.
    Navigator.register("//goods/TLD_goods", (Object) TLDGoodsSKUListFragment.class);
    Navigator.register("//goods/sale_recommend", (Object) GoodsRecommendFragment.class);
    Navigator.register("//goods/top_sale_goods", (Object) TopSaleGoodsSKUListFragment.class);
    Navigator.register("//goods/activity/bale", (Object) GoodsBaleFragment.class);
    Navigator.register("//goods/goods_sku_detail", (Object) GoodsSkuDetailFragment.class);
    // This key maps to GoodsSKUManager, whose name lacks the Fragment suffix. Navigator accepts
    // any Object, so nothing at this call checks the type.
    Navigator.register("//goods/center_goods_manager", (Object) GoodsSKUManager.class);
    Navigator.register("//goods/offline_goods_manage", (Object) GoodsOfflineManageFragment.class);
    Navigator.register("//goods/offline_goods_detail", (Object) GoodsOfflineDetailFragment.class);
    Navigator.register("//goods/store_goods_manager", (Object) GoodsOfflineMainFragment.class);
    // This key is one segment deeper than its neighbours. The full path
    // "//goods/category/category_filter" is the key.
    Navigator.register("//goods/category/category_filter", (Object) GoodsCategoryFilterFragment.class);
  }
}
