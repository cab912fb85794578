/*
 * Shows a paged, searchable two-column grid of SKUs filtered by category, lets the user pick one,
 * and publishes the pick to the activity-scoped GoodsSkuUiVm before closing itself. loadPage feeds
 * the base list's paging from GoodsSKUVM.querySkus, using the current category id and the live
 * search text. A search submit, a category emission from the shared view model and a successful
 * edit result all call refresh(). chosenSkuId, seeded from the EXTRA_SKU_ID argument, drives
 * selection in the adapter, and store-channel items are shown disabled and ignored on click.
 * viewModel is set in onCreate and must exist before loadPage runs, because loadPage force-unwraps
 * its result.
 */
package com.youzan.retail.goods.ui.sku

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.adapter.QuickBindingAdapter
import com.youzan.retail.common.adapter.QuickBindingViewHolder
import com.youzan.retail.common.base.AbsListFragment
import com.youzan.retail.common.base.MockDialogWrapperActivity
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.widget.SearchBarView
import com.youzan.retail.goods.BR
import com.youzan.retail.goods.R
import com.youzan.retail.goods.databinding.GoodsSkuChooseItemBinding
import com.youzan.retail.goods.ui.GoodsCategoryFilterFragment
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm
import com.youzan.retail.goods.vm.GoodsSKUVM
import com.youzan.retail.goods.vo.CategoryVO
import com.youzan.retail.goods.vo.GoodsSKUVO
import com.youzan.titan.TitanRecyclerView
import com.youzan.titan.internal.ItemClickSupport

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.goods_sku_choose_fragment.*

import rx.Observable

import yz.rqg.ppdf.PPDialogFragment

class GoodsSKUChooseFragment : AbsListFragment<GoodsSKUVO>(), SearchBarView.OnSearchBarClickListener,
    ItemClickSupport.OnItemClickListener {
    private var filterDialog : PPDialogFragment? = null
    /**
     * Starts from the EXTRA_SKU_ID argument and is updated on item click. bindItem compares each
     * item's skuId against it.
     */
    private var chosenSkuId: Long = 0
    private var viewModel: GoodsSKUVM? = null
    /**
     * Category filter passed to querySkus. It stays 0 until the shared category LiveData delivers
     * a value with a non-null categoryId.
     */
    private var chosenCategoryId: Long = 0

    /**
     * Built lazily, so createAdapter and setHasMore share one instance bound to the base class's
     * dataList.
     */
    private val mAdapter: QuickBindingAdapter<GoodsSKUVO> by lazy {
        object : QuickBindingAdapter<GoodsSKUVO>(R.layout.goods_sku_choose_item, BR.goodsSKU, dataList) {
            /**
             * Sets the selector state before the base binding. An item whose skuId equals
             * chosenSkuId is drawn selected, and a store-channel item is drawn disabled.
             */
            override fun bindItem(holder: QuickBindingViewHolder<GoodsSKUVO>?, position: Int) {
                (holder?.binding as GoodsSkuChooseItemBinding).selectorView.isSelected = dataList[position].skuId == chosenSkuId
                (holder.binding as GoodsSkuChooseItemBinding).selectorView.isEnabled =
                        !dataList[position].isStoreChannel
                // The base call binds the item to the BR.goodsSKU layout variable.
                super.bindItem(holder, position)
            }

        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.goods_sku_choose_fragment
    }

    /**
     * Category and keyword are read at call time, so a refresh after either one changes re-queries
     * with the new filter. The second querySkus argument is always 0 here.
     */
    override fun loadPage(page: Int): Observable<MutableList<GoodsSKUVO>> {
        return viewModel?.querySkus(chosenCategoryId, 0, getSearchKeyword(), pageSize, page)!!
    }

    override fun setupViews(container: ViewGroup?) {
        super.setupViews(container)
        // throttleFirst drops repeat clicks within 500 ms, so one tap acts only once.
        RxView.clicks(title_bar.backGroup)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { activity?.onBackPressed() }
        RxView.clicks(title_bar.secondRightTextView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Request code 0 is matched in onActivityResult to reload the list after an
                    // edit.
                    MockDialogWrapperActivity.startForResult(this, GoodsSKUEditFragment::class.java, null, 0)
                }
        RxView.clicks(goods_category_filter)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    onCategoryFilterClick()
                }
        search_view.setSearchBarClickListener(this)
        recyclerView.setHasFixedSize(true)
        (recyclerView as TitanRecyclerView).setOnItemClickListener(this)
    }

    /**
     * Forwards the flag so the adapter's paging state matches the base list's.
     */
    override fun setHasMore(hasMore: Boolean) {
        super.setHasMore(hasMore)
        mAdapter.setHasMore(hasMore)
    }

    override fun onCancelClick(view: View?) {

    }

    /**
     * Search applies only on submit. It hides the keyboard, then refresh() reloads through
     * loadPage with the new keyword.
     */
    override fun onSubmit(view: View?, keyword: String?) {
        KeyboardUtil.hideKeyboard(activity!!)
        refresh()
    }

    override fun onScannerClick(view: View?) {

    }

    private fun onCategoryFilterClick(){
        // The dialog is created once and reused, so repeated clicks show the same instance.
        if (filterDialog == null) {
            filterDialog = PPDialogFragment.newInstance(GoodsCategoryFilterFragment::class.java, Bundle(),
                    resources.getColor(R.color.base_bg))
        }
        // Shown anchored to the category filter view, with zero offsets.
        filterDialog!!.showAt(goods_category_filter, childFragmentManager, "category", 0, 0)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return mAdapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns per row.
        return GridLayoutManager(context!!, 2)
    }

    override fun onItemClick(parent: RecyclerView?, view: View?, position: Int, id: Long) {
        val goodsSkuVO = dataList[position]
        goodsSkuVO?.let {
            // Store-channel items ignore clicks, matching the disabled state set in bindItem.
            if (!goodsSkuVO.isStoreChannel) {
                val bundle = Bundle()
                bundle.putParcelable("EXTRA_GOODS_SKU", goodsSkuVO)
                // Publishes the pick on the activity-scoped view model so other observers in the
                // same activity receive it. removeSelf() then closes this picker.
                ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java).selectedSku.value = goodsSkuVO
                chosenSkuId = goodsSkuVO.skuId
                removeSelf()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        // Only successful results trigger any action.
        if (responseCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> { // 编辑SKU成功
                    refresh()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(GoodsSKUVM::class.java)
        // Falls back to 0 when there are no arguments.
        chosenSkuId = arguments?.getLong("EXTRA_SKU_ID") ?: 0
        observeCategory()
    }

    private fun observeCategory() {
        // Scoped to the activity, so the category is shared with other fragments. The observer
        // follows this fragment's lifecycle.
        ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java).category.observe(this, Observer<CategoryVO> { categoryVO ->
            categoryVO?.let {
                // The name appears only for a positive id. For example, a categoryId of 0 or null
                // shows the "all" string.
                goods_category_filter.text = if ((it.categoryId ?: 0L) > 0) categoryVO.name else getString(R.string.goods_category_all_string)
                // A null categoryId keeps the previous filter. A categoryId of 0 resets the filter
                // to 0.
                chosenCategoryId = it.categoryId ?: chosenCategoryId
                // Every category emission reloads the list.
                refresh()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden whenever the fragment pauses.
        KeyboardUtil.hideKeyboard(activity!!)
    }

    private fun getSearchKeyword() : String {
        // Reads the field's current text on every page load.
        return search_view.clearableEditText.text.toString()
    }

    companion object
}
