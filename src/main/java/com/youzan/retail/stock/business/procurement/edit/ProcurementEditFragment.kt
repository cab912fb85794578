/*
 * Procurement edit screen: it shows one goods in the same row layout as the procurement selection
 * list, with the checkbox hidden, and accepts it only when its procurement count is above zero.
 * The top-level check is shared with the scan screen. The base fragment calls bindGoods,
 * validateGoods and the cached view lookup, and these work only once the fragment's view exists.
 */
package com.youzan.retail.stock.business.procurement.edit

import android.view.View
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.edit.StockEditFragment
import com.youzan.retail.stock.business.procurement.select.ProcurementSelectAdapter
import com.youzan.retail.stock.orZero
import com.youzan.retail.stock.service.StockGoodsDTO
import android.content.Context
import java.math.BigDecimal

/**
 * This compares with BigDecimal ordering, so a count of 0 shows the toast and returns false, while
 * 0.5 passes. The procurement price is not checked here.
 */
fun isProcurementNumValid(goods: StockGoodsDTO, context: Context): Boolean {
    val inputValid = goods.procurementNum.orZero() > BigDecimal.ZERO
    if (!inputValid) {
        ToastUtil.show(context, R.string.stock_input_amount_price)
    }
    return inputValid
}

class ProcurementEditFragment : StockEditFragment() {

    override fun bindGoods(goods: StockGoodsDTO) {
        // This reuses the list row holder on the goods_info view. The non-null assertion means
        // this must run after the view is created.
        var hodler = ProcurementSelectAdapter.ProcurementViewHodler(getCachedView(R.id.goods_info)!!)
        hodler.bind(goods)
        hodler.checkBox.visibility = View.GONE
    }

    override fun validateGoods(goods: StockGoodsDTO): Boolean {
        // This throws if the fragment is not attached to a context.
        return isProcurementNumValid(goods, context!!)
    }

    override fun getTitleRes(): Int {
        return R.string.stock_procurement_edit
    }

    override fun getLayoutResId(): Int = R.layout.stock_fragment_procurement_edit

    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing here stops a recreated view from receiving children of the destroyed one.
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
