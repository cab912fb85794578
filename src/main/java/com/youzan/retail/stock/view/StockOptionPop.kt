/*
 * Popup dialog that shows the stock query options layout on a transparent background, shifted down
 * by the stock_13dp dimension; a null context throws.
 */
package com.youzan.retail.stock.view

import android.content.Context
import com.youzan.retail.common.widget.PopDialog
import com.youzan.retail.stock.R

class StockOptionPop(context: Context?) : PopDialog(context) {

    init {
        setContentLayout(R.layout.stock_pop_query_options)
        setBackgroundColor(context!!.resources.getColor(R.color.transparent))
        setOffset(0, context.resources.getDimensionPixelSize(R.dimen.stock_13dp))
    }

}
