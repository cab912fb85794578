/*
 * Pairs a presenter that loads one page by number and size with a view that receives that page's
 * items or an error, and can restart from the first page.
 */
package com.youzan.retail.stock.list

import com.youzan.retail.stock.BaseView

interface StockListContract {
    interface Presenter<in T> {
        fun loadData(page: Int, pageSize: Int)
    }

    interface View<in T> : BaseView {
        fun reload()
        fun showData(data: List<T>?)
        fun showError(message: String?)
    }
}
