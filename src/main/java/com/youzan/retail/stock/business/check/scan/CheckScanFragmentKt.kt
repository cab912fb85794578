/*
 * Check-eligibility test shared by the check scan and edit screens; returns true for every goods.
 */
@file:JvmName("CheckScanFragmentKt")

package com.youzan.retail.stock.business.check.scan

import android.content.Context
import com.youzan.retail.stock.service.StockGoodsDTO

fun isGoodsCheckable(goods: StockGoodsDTO, context: Context): Boolean {
    return true
}
