package com.youzan.retail.stock

/**
 * Common supertype of the stock screens' contract views (StockListContract.View,
 * StockCheckContract.View, ...); each contract declares its own calls.
 */
interface BaseView
