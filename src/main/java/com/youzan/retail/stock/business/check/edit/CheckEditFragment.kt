/*
 * Edit screen for one goods in a stock check: it reuses the check list row layout to show the
 * goods, hides the row's checkbox, and lets saving go ahead only when isGoodsCheckable accepts the
 * goods.
 */
package com.youzan.retail.stock.business.check.edit

import android.view.View
import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.check.scan.isGoodsCheckable
import com.youzan.retail.stock.business.check.select.CheckSelectAdapter
import com.youzan.retail.stock.business.goods.edit.StockEditFragment
import com.youzan.retail.stock.service.StockGoodsDTO

class CheckEditFragment : StockEditFragment() {

    override fun bindGoods(goods: StockGoodsDTO) {
        CheckSelectAdapter.CheckViewHolder(requireView().findViewById(R.id.goods_info)).apply {
            bind(goods)
            checkBox.visibility = View.GONE
        }
    }

    override fun validateGoods(goods: StockGoodsDTO): Boolean {
        // context!! throws if the fragment is not attached.
        return isGoodsCheckable(goods, context!!)
    }

    override fun getTitleRes(): Int {
        return R.string.stock_edit_check_goods;
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_check_edit
    }
}
