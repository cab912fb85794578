/*
 * Shows one SKU's details, taken from the fragment arguments, and passes the user's delete, edit
 * and send actions to a view model shared through the hosting activity. onCreate reads the
 * parcelable SKU and embeds an image-list child fragment, giving that child's own view model the
 * SKU's picture URL. onViewCreated then fills the labelled rows and wires the buttons, or hides
 * the content and the bottom buttons when no SKU was passed. Views are looked up through a lazily
 * created id-to-view map, which is cleared in onDestroyView so a recreated view never gets entries
 * from the old one.
 */
package com.youzan.retail.goods.ui.sku

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.mobile.zanlog.Log
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.goods.R
import com.youzan.retail.goods.dao.CategoryBizDao
import com.youzan.retail.goods.ui.GoodsImageListFragment
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm
import com.youzan.retail.goods.ui.widget.GoodsDoubleText
import com.youzan.retail.goods.utils.formatPrice
import com.youzan.retail.goods.utils.addToList
import com.youzan.retail.goods.utils.formatStock
import com.youzan.retail.goods.vo.GoodsSKUVO
import com.youzan.router.annotation.Nav
import java.util.concurrent.TimeUnit

@Nav
class GoodsSkuDetailFragment : KAbsBaseFragment() {

    /**
     * Null until onCreate reads it, and it stays null when the arguments lack the key;
     * onViewCreated then hides the content instead of binding.
     */
    private var sku: GoodsSKUVO? = null

    companion object

    /**
     * Every row except category is set at once from the SKU. The category path comes from the DAO
     * subscription and is written only when it emits.
     */
    private fun bindGoodsSku(sku: GoodsSKUVO) {
        (getCachedView(R.id.goods_name) as GoodsDoubleText).setTextSub(sku.skuName)

        (getCachedView(R.id.goods_spec) as GoodsDoubleText).setTextSub(sku.spec)

        (getCachedView(R.id.goods_sku_no) as GoodsDoubleText).setTextSub(sku.barcode)

        val categoryDao = CategoryBizDao()
        categoryDao.getCategoryPath(sku.goodsId).subscribe({
            (getCachedView(R.id.goods_category) as GoodsDoubleText).setTextSub(it)
        }, {
            // Failures are only logged, so the category row keeps whatever text it already had.
            Log.e("GoodsSkuDetailFragment", it.message)
        })

        (getCachedView(R.id.goods_unit) as GoodsDoubleText).setTextSub(sku.unit)

        (getCachedView(R.id.goods_stock_num) as GoodsDoubleText).setTextSub(formatStock(sku.stockCount))

        (getCachedView(R.id.goods_unit_cost) as GoodsDoubleText).setTextSub(formatPrice(sku.costPriceValue))

    }

    /**
     * Created on first lookup and shared by getCachedView and clearViewCache.
     */
    private var viewCache: HashMap<Int,View?>? = null

    override fun getCachedView(id: Int): View? {
        if(viewCache == null){
            viewCache = hashMapOf()
        }
        // getOrPut treats a stored null as absent, so an id that was not found is looked up again
        // on the next call instead of staying null.
        return viewCache!!.getOrPut(id){
            view?.findViewById(id)
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sku = arguments?.getParcelable("EXTRA_GOODS_SKU")


        GoodsImageListFragment().apply {
            // commitNow attaches the child at once, which ViewModelProviders.of needs before it
            // can build a view model scoped to that child.
            this@GoodsSkuDetailFragment.childFragmentManager.beginTransaction().replace(R.id.goods_img_panel, this).commitNow()
            sku?.let {
                ViewModelProviders.of(this).get(GoodsSkuUiVm::class.java)
                    .searchText.value = it.pictureUrl
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copied into a local val so the non-null smart cast also holds inside the click lambdas.
        val sku = this.sku
        if (sku != null) {
            bindGoodsSku(sku)

            // throttleFirst drops repeat clicks within 500 ms, and each subscription is added to
            // the view-scoped disposables. Delete only posts a one-item list to skuList on the
            // activity-scoped view model; the fragment does no deletion itself.
            RxView.clicks(getCachedView(R.id.delete) as TextView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java).apply {
                        skuList.value = listOf(sku)
                    }
                }.let { getViewDisposablesOf(this@GoodsSkuDetailFragment).addToList(it) }

            RxView.clicks(getCachedView(R.id.edit) as TextView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java).apply {
                        // Edit hands the SKU to editingSku on the same activity-scoped view model.
                        editingSku.value = sku
                    }
                }.let { getViewDisposablesOf(this@GoodsSkuDetailFragment).addToList(it) }

            // For store-channel SKUs the send button is hidden; the click handler below still
            // checks the flag and shows a toast instead of selecting.
            if (sku.isStoreChannel) {
                (getCachedView(R.id.send_to_offline) as TextView).visibility = View.GONE
            }

            RxView.clicks(getCachedView(R.id.send_to_offline) as TextView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (sku.isStoreChannel) {
                        ToastUtil.showRes(context!!, R.string.goods_already_in_offline)
                    } else {
                        ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java).apply {
                            selectedSku.value = sku
                        }
                    }
                }.let { getViewDisposablesOf(this@GoodsSkuDetailFragment).addToList(it) }

        } else {
            (getCachedView(R.id.scroll_view) as ScrollView).visibility = View.GONE
            (getCachedView(R.id.bottom_group) as RelativeLayout).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.goods_fragment_sku_detail
    }
}
