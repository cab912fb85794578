/*
 * Pairs the check screen with its presenter: the view hands over items, remark and time through
 * saveCheck, and the presenter answers with showMessage or onCheckCreated.
 */
package com.youzan.retail.stock.business.check

import com.youzan.retail.stock.BaseView
import com.youzan.retail.stock.service.StockCheckItemCreateDTO

interface StockCheckContract {
    interface View : BaseView {
        fun showMessage(message: String?)
        fun onCheckCreated()
    }

    interface Presenter {
        fun saveCheck(items: List<StockCheckItemCreateDTO>, remark: String?, checkTime: String?)
    }
}
