/*
 * Scan screen for stock checks: scanned goods that pass isGoodsCheckable are shown in the
 * goods_info area through a check row holder with its checkbox hidden.
 */
package com.youzan.retail.stock.business.check.scan

import android.view.View
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.check.select.CheckSelectAdapter
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.service.StockGoodsDTO

class CheckScanFragment : StockScanFragment() {
    override fun isSelectable(goods: StockGoodsDTO): Boolean {
        return isGoodsCheckable(goods, context!!)
    }

    override fun onGoodsSelected(goods: StockGoodsDTO) {
        // Made visible here because clearGoods leaves it INVISIBLE, which keeps its layout space
        // while empty.
        requireView().findViewById<View>(R.id.goods_info).visibility = View.VISIBLE
        // A fresh holder is built on each selection and binds the goods' stock check amount.
        CheckSelectAdapter.CheckViewHolder(requireView().findViewById(R.id.goods_info)).apply {
            bind(goods)
            checkBox.visibility = View.GONE
        }
    }

    override fun clearGoods() {
        requireView().findViewById<View>(R.id.goods_info).visibility = View.INVISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_check_scan
    }
}
