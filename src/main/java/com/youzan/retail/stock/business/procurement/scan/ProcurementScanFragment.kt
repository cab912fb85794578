/*
 * Procurement scan screen: a scanned goods can be selected only with a positive procurement count,
 * the same check the edit screen uses. The chosen goods is shown in the goods_info area through
 * the selection list's row holder, with its checkbox hidden. clearGoods hides that area again.
 * View lookups go through a cache that is emptied when the view is destroyed.
 */
package com.youzan.retail.stock.business.procurement.scan

import android.view.View
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.business.procurement.edit.isProcurementNumValid
import com.youzan.retail.stock.business.procurement.select.ProcurementSelectAdapter
import com.youzan.retail.stock.service.StockGoodsDTO

class ProcurementScanFragment : StockScanFragment() {

    override fun onGoodsSelected(goods: StockGoodsDTO) {
        // The area is made visible before binding so that it reappears after clearGoods has hidden
        // it.
        getCachedView(R.id.goods_info)!!.apply {
            visibility = View.VISIBLE
        }
        ProcurementSelectAdapter.ProcurementViewHodler(getCachedView(R.id.goods_info)!!).let {
            it.bind(goods)
            it.checkBox.visibility = View.GONE
        }
    }

    override fun isSelectable(goods: StockGoodsDTO): Boolean {
        return isProcurementNumValid(goods, context!!)
    }

    override fun getLayoutResId(): Int = R.layout.stock_fragment_procurement_scan

    override fun clearGoods() {
        // INVISIBLE keeps the area's space in the layout, unlike GONE, so the screen does not
        // shift.
        getCachedView(R.id.goods_info)!!.apply {
            visibility = View.INVISIBLE
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Looks up a child of the fragment's view, caching it until the view is destroyed
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache?.get(id)
        if (v == null) {
            // A lookup before the view exists returns null without caching. A null result from
            // findViewById is stored but reads as a miss, so it is retried on the next call.
            val root = view ?: return null
            v = root.findViewById<View>(id)
            viewCache?.put(id, v)
        }
        return v
    }
}
