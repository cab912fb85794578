/*
 * Logs the error message of a failed queryCategory call under a fixed tag; the user sees nothing.
 */
package com.youzan.retail.goods.ui.sku

import com.youzan.mobile.zanlog.Log
import rx.functions.Action1

internal object QueryCategoryErrorAction : Action1<Throwable> {
    override fun call(t: Throwable) {
        logError(t)
    }

    internal fun logError(t: Throwable) {
        Log.error("GoodsCategoryCreateFrag", "queryCategory : error = " + t.message)
    }
}
