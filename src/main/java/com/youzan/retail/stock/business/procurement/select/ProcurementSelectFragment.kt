/*
 * Goods selection screen for procurement: it supplies the title and a ProcurementSelectAdapter. It
 * also keeps a per-view cache of looked-up children, which is emptied in onDestroyView.
 */
package com.youzan.retail.stock.business.procurement.select

import android.view.View
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.select.SelectAdapter
import com.youzan.retail.stock.business.goods.select.SelectFragment

class ProcurementSelectFragment : SelectFragment() {

    override fun getTitleResId(): Int {
        return R.string.stock_select_goods_stock
    }

    override fun createAdapter(): SelectAdapter<out SelectAdapter.GoodsViewHolder> {
        // This fragment is passed as the adapter's selection callback, so the adapter reports row
        // selection and check changes back to it.
        return ProcurementSelectAdapter(this)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * super runs first and then the cache is cleared, so no view from the destroyed hierarchy is
     * returned once a new one is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Looks up a child of the fragment's view, caching it until the view is destroyed
    override fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache?.get(id)
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById<View>(id)
            viewCache?.put(id, v)
        }
        return v
    }
}
