/*
 * Holds a stock_locked list of Long values, empty when not supplied.
 */
package com.youzan.retail.stock.service

data class StockListErrorDataDTO(val stock_locked:List<Long> = listOf())
