/*
 * Groups SKU editing state into IgnoreBeforeObserveEvent fields, so views sharing this ViewModel
 * can pass selections, visibility flags and arguments to one another. An observer gets only values
 * set after it subscribes, never the value already held.
 */
package com.youzan.retail.goods.ui.vm

import android.arch.lifecycle.ViewModel
import android.os.Bundle

import com.youzan.retail.goods.vo.CategoryVO
import com.youzan.retail.goods.vo.GoodsOfflineStatus
import com.youzan.retail.goods.vo.GoodsSKUVO

/**
 * 商品SKU相关事件
 */
class GoodsSkuUiVm: ViewModel() {

    //商品Id
    val goodsId = IgnoreBeforeObserveEvent<Long>()
    //选中的类目
    val category = IgnoreBeforeObserveEvent<CategoryVO>()
    /**
     * Carries a category id separately from category; setting one does not set the other.
     */
    val categoryId:IgnoreBeforeObserveEvent<Long> = IgnoreBeforeObserveEvent()
    //当前选中的sku
    val sku = IgnoreBeforeObserveEvent<GoodsSKUVO>()

    // batch manage asked for from the more menu
    val batchManage: IgnoreBeforeObserveEvent<Boolean> = IgnoreBeforeObserveEvent()

    /**
     * Visibility flag for the SKU view.
     */
    val skuVisible: IgnoreBeforeObserveEvent<Boolean> = IgnoreBeforeObserveEvent()

    // 当前的SKU 编辑态 SKU
    val editingSku: IgnoreBeforeObserveEvent<GoodsSKUVO> = IgnoreBeforeObserveEvent()

    //线上线下状态
    val offlineStatus: IgnoreBeforeObserveEvent<GoodsOfflineStatus> = IgnoreBeforeObserveEvent()
    /**
     * Visibility flag for the online and offline status view.
     */
    val offlineVisible: IgnoreBeforeObserveEvent<Boolean> = IgnoreBeforeObserveEvent()

    /**
     * Passes a Bundle between observers of this ViewModel.
     */
    val arguments = IgnoreBeforeObserveEvent<Bundle>()

    //备注
    private val remark = IgnoreBeforeObserveEvent<String>()

    //选择的目录
    val parentId = IgnoreBeforeObserveEvent<Long>()
    private val defaultCategory = IgnoreBeforeObserveEvent<CategoryVO>()

    /**
     * Search input text, delivered only to observers already subscribed when it is set.
     */
    val searchText = IgnoreBeforeObserveEvent<String>()

    // 选中的销售渠道
    val selectedChannelId = IgnoreBeforeObserveEvent<Long>()

    /**
     * Confirmation flag.
     */
    val confirmed: IgnoreBeforeObserveEvent<Boolean> = IgnoreBeforeObserveEvent()

    //商品规格列表
    val skuList = IgnoreBeforeObserveEvent<List<GoodsSKUVO>>()

    /**
     * Kept apart from sku and editingSku, so each of the three fires on its own.
     */
    val selectedSku = IgnoreBeforeObserveEvent<GoodsSKUVO>()

    // 计量方式: 0 计数, 1 计重
    val measureMode = IgnoreBeforeObserveEvent<Long>()

    // 保存的门店商品所关联的商品库商品
    val savedGoodsId = IgnoreBeforeObserveEvent<Long>()
}
