/*
 * Stock-out variant of the goods picker screen, supplying its own title and an adapter that takes
 * this fragment as its select callback.
 */
package com.youzan.retail.stock.business.out.select

import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.select.SelectAdapter
import com.youzan.retail.stock.business.goods.select.SelectFragment

class StockOutSelectFragment : SelectFragment() {

    override fun getTitleResId(): Int {
        return R.string.stock_out_goods_select
    }

    override fun createAdapter(): SelectAdapter<out SelectAdapter.GoodsViewHolder> {
        return StockOutSelectAdapter(this)
    }
}
