/*
 * Specializes the shared stock edit screen for stock-out. It supplies its own layout and title and
 * shows the goods with the stock-out list's row holder, with the stock figure hidden. It accepts
 * goods whose out quantity is zero or more. Views come from a per-id cache that onDestroyView
 * empties, so a recreated view is looked up again.
 */
package com.youzan.retail.stock.business.out.edit

import android.view.View
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.edit.StockEditFragment
import com.youzan.retail.stock.business.out.select.StockOutSelectAdapter
import com.youzan.retail.stock.service.StockGoodsDTO
import java.math.BigDecimal

class StockOutEditFragment : StockEditFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.stock_fragment_out_edit
    }

    override fun getTitleRes(): Int {
        return R.string.stock_out_edt
    }

    override fun bindGoods(goods: StockGoodsDTO) {
        // The !! throws if goods_info cannot be found, for example when this runs while the
        // fragment has no view.
        val goodsHolder = StockOutSelectAdapter.StockOutViewHolder(getCachedView(R.id.goods_info)!!)
        goodsHolder.bind(goods)
        goodsHolder.getStockView().visibility = View.GONE
    }

    override fun validateGoods(goods: StockGoodsDTO): Boolean {
        // A missing quantity counts as zero: null passes, 0 passes and -1 fails.
        return (goods.stockOutNum ?: BigDecimal.ZERO) >= BigDecimal.ZERO
    }

    // Views looked up by id, kept until the fragment's view is destroyed.
    private val viewCache = HashMap<Int, View?>()
    override fun getCachedView(id: Int): View? {
        // A lookup that found nothing stores null, so that id is searched again on the next call
        // rather than staying cached as missing.
        if (viewCache[id] == null) {
            viewCache[id] = getView()?.findViewById(id)
        }
        return viewCache[id]
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
