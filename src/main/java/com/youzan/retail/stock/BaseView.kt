package com.youzan.retail.stock

import io.reactivex.disposables.CompositeDisposable

/**
 * Common supertype of the stock screens' contract views (StockListContract.View,
 * StockCheckContract.View, ...); each contract declares its own calls. getDisposables holds the
 * requests a presenter starts for the view (the stock fragments' view-scoped set).
 */
interface BaseView {
    /**
     * Disposing this set cancels every request added to it, so a presenter adds each subscription
     * it starts.
     */
    fun getDisposables(): CompositeDisposable
}
