/*
 * Pairs a view that shows three stock counts and messages with a presenter that loads them.
 */
package com.youzan.retail.stock.business.query.summery

import com.youzan.retail.stock.BaseView

interface SummeryContract {

    interface View : BaseView {

        fun showSummary(skuNum: Int, negativeNum: Int, warningNum: Int)

        fun showMessage(msg: String?)
    }

    interface Presenter {
        fun loadSummary()
    }

}
