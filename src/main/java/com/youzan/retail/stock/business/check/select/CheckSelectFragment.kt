/*
 * Goods selection screen for stock checks: sets the check-select title and supplies a
 * CheckSelectAdapter with this fragment as its selection callback.
 */
package com.youzan.retail.stock.business.check.select

import com.youzan.retail.stock.R
import com.youzan.retail.stock.business.goods.select.SelectAdapter
import com.youzan.retail.stock.business.goods.select.SelectFragment

class CheckSelectFragment : SelectFragment() {

    override fun getTitleResId(): Int {
        return R.string.stock_check_select
    }

    override fun createAdapter(): SelectAdapter<out SelectAdapter.GoodsViewHolder> {
        return CheckSelectAdapter(this)
    }
}
