/*
 * Customizes the shared goods-scan screen for stock-out. A scanned goods item is selectable when
 * its stock-out quantity is zero or more, with a missing quantity treated as zero. The selected
 * goods are shown in the goods_info area using the stock-out list row, without its checkbox.
 */
package com.youzan.retail.stock.business.out.scan

import android.view.View
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.scan.StockScanFragment
import com.youzan.retail.stock.business.out.select.StockOutSelectAdapter
import com.youzan.retail.stock.service.StockGoodsDTO
import java.math.BigDecimal

class StockOutScanFragment : StockScanFragment() {
    override fun isSelectable(goods: StockGoodsDTO): Boolean {
        return (goods.stockOutNum ?: BigDecimal.ZERO) >= BigDecimal.ZERO
    }

    override fun onGoodsSelected(goods: StockGoodsDTO) {
        // The scan screen reuses the stock-out row holder on this view, so its layout needs the
        // same view ids as a list row.
        requireView().findViewById<View>(R.id.goods_info).visibility = View.VISIBLE
        StockOutSelectAdapter.StockOutViewHolder(requireView().findViewById(R.id.goods_info)).apply {
            bind(goods)
            checkBox.visibility = View.GONE
        }
    }

    override fun clearGoods() {
        // INVISIBLE rather than GONE keeps the area's space, so the layout does not shift between
        // scans.
        requireView().findViewById<View>(R.id.goods_info).visibility = View.INVISIBLE
    }

    override fun getLayoutResId(): Int {
        return R.layout.stock_fragment_out_scan
    }
}
