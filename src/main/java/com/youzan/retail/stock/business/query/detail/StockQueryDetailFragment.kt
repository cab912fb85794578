/*
 * Shows a read-only detail page for one stock item that arrives as a parcelable under the
 * "STOCK_ITEM" argument. onCreate reads the item, and onViewCreated fills every view from it, or
 * shows a toast and leaves if the argument is missing. The category name is the only value loaded
 * asynchronously: it comes from ROUTER, is delivered on the main thread, and its subscription is
 * kept in destroyDisposables. Occupied stock and total cost are derived here from the item's
 * counts and prices rather than read directly.
 */
package com.youzan.retail.stock.business.query.detail

import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.ROUTER
import com.youzan.retail.stock.service.StockItemDTO
import com.youzan.retail.stock.toAmountString
import com.youzan.retail.stock.toTotalCostString
import com.youzan.retail.stock.toPriceString
import com.youzan.retail.stock.view.TBTextView
import io.reactivex.android.schedulers.AndroidSchedulers

class StockQueryDetailFragment : KAbsBaseFragment() {
    companion object {
    }

    /**
     * Stays null when the fragment was created without a "STOCK_ITEM" argument, which
     * onViewCreated treats as a reason to close the page.
     */
    private var stockItem: StockItemDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stockItem = arguments?.getParcelable<StockItemDTO>("STOCK_ITEM")
    }

    override fun getLayoutId(): Int = R.layout.stock_fragment_query_detail

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById(R.id.action_bar))
        requireView().findViewById<Toolbar>(R.id.action_bar).setTitle(R.string.stock_stock_detail)
        // Copied into a local val so the smart cast to non-null holds for the rest of the method.
        val stockItemCurrent = stockItem
        if (stockItemCurrent == null) {
            ToastUtil.show(context, R.string.stock_no_stock_item_detail)
            goBackInActivity()
            return
        }
        val displayGoodsImage = requireView().findViewById<SimpleDraweeView>(R.id.goods_img)
        displayGoodsImage.setImageURI(stockItemCurrent.firstImgUrl)
        requireView().findViewById<TextView>(R.id.goods_name).text = stockItemCurrent.name
        requireView().findViewById<AppCompatCheckBox>(R.id.checkbox).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.sku_no).text = stockItemCurrent.skuNo
        // The category lookup runs only when categoryId is set; otherwise goods_category keeps
        // whatever text the layout gives it.
        stockItemCurrent.categoryId?.let {
            val disposable = ROUTER.getCategoryStrById(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ cate ->
                        val categoryTextView = requireView().findViewById<TextView>(R.id.goods_category)
                        categoryTextView.text = getString(R.string.stock_goods_classify, cate)
                    }, {
                        // On failure the error goes to both the Android log and zanlog, and the
                        // category view is left unchanged.
                        Log.e("StockDetail", "onViewCreated: ", it)
                        com.youzan.mobile.zanlog.Log.error("StockDetail", "load category ", it)
                    })
            destroyDisposables.add(disposable)
        }
        // Non-empty specifications are wrapped in parentheses, and null or empty ones clear the
        // view.
        if (!TextUtils.isEmpty(stockItemCurrent.specifications)) {
            requireView().findViewById<TextView>(R.id.standards_info).text = "(${stockItemCurrent.specifications})"
        } else {
            requireView().findViewById<TextView>(R.id.standards_info).text = ""

        }
        // A missing oversold count becomes 0, so the formula below and the check at the sellable
        // line treat it as no overselling.
        val overSold = stockItemCurrent.overSoldNum ?: 0
        val stock = stockItemCurrent.stockNum
        val sellSale = stockItemCurrent.sellStockCount
        // occupied stock = real stock - sellable stock + oversold amount
        val freezeStock = if (stock != null && sellSale != null)
            stock - sellSale + overSold
        else
            0L
        requireView().findViewById<TBTextView>(R.id.real_stock).getBottomTv().text = "${stock.toAmountString()} ${stockItemCurrent.unit}"
        requireView().findViewById<TBTextView>(R.id.occupied_stock).getBottomTv().text = "${freezeStock.toAmountString()} ${stockItemCurrent.unit}"
        // With no overselling only the sellable amount is shown; otherwise the oversold amount is
        // appended in parentheses after it.
        val sellString = if (overSold == 0L)
            sellSale.toAmountString()
        else
            "${sellSale.toAmountString()}(超卖${overSold.toAmountString()})"

        requireView().findViewById<TBTextView>(R.id.sellable_stock).getBottomTv().text = "$sellString ${stockItemCurrent.unit}"
        requireView().findViewById<TBTextView>(R.id.avg_unit_cost).getBottomTv().text = stockItemCurrent.avgCostPrice.toPriceString()
        requireView().findViewById<TBTextView>(R.id.last_unit_cost).getBottomTv().text = stockItemCurrent.lastCostPrice.toPriceString()
        // Missing cost or stock counts as 0, so the total is 0 rather than failing; the product is
        // thousandths times fen, formatted by toTotalCostString.
        val cost = (stockItemCurrent.avgCostPrice ?: 0) * (stockItemCurrent.stockNum ?: 0)
        // Example: avgCostPrice 250 and stockNum 3000 give 750000, which is passed as is to
        // toTotalCostString.
        requireView().findViewById<TBTextView>(R.id.stock_stock_cost).getBottomTv().text = cost.toTotalCostString()
    }
}
