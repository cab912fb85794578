/*
 * Holds the stock query filters and passes them to the paged stock service call on each loadData,
 * sending the result or error to the view. search and setSortKey only change a filter and then
 * call view.reload(). The warning and minus flags are only ever set to true in this class, so
 * filters add up until the presenter is recreated.
 */
package com.youzan.retail.stock.business.query.display

import com.youzan.retail.stock.service.STOCK_SERVICE

class QueryDisplayPresenter constructor(private val view: QueryDisplayContract.View) : QueryDisplayContract.Presenter {

    private var keyword: String? = null

    private var categoryId: Int? = null

    private var searchKey: String? = null

    private var warningOnly: Boolean? = null

    private var minusOnly: Boolean? = null

    /**
     * A null response shows "no data", null items become an empty list, and an error without a
     * message shows "unknown"; the subscription is added to the view's disposables.
     */
    override fun loadData(page: Int, pageSize: Int) {
        STOCK_SERVICE.loadStockDataByPage(page, pageSize, keyword,
                categoryId, searchKey, warningOnly, minusOnly)
                .subscribe({
                    if (it == null) {
                        view.showError("no data")
                    } else {
                        view.showData(it.items?.toList() ?: emptyList())
                    }
                }, {
                    view.showError(it.message ?: "unknown")
                }).also {
                    view.getDisposables().add(it)
                }
    }

    override fun search(searchKey: String) {
        this.searchKey = searchKey
        //刷新
        view.reload()
    }

    override fun setSortKey(key: String?) {
        // Flags accumulate: "type_warning" then "type_minus" leaves both true. A null or unknown
        // key throws without reloading.
        when (key) {
            "type_warning" -> {
                warningOnly = true
                view.reload()
            }
            "type_minus" -> {
                minusOnly = true
                view.reload()
            }
            else -> {
                throw  RuntimeException("unhandled filter type $key")
            }
        }
    }
}
