/*
 * An RxJava Func1 that turns a performance rank response into its list field, giving null when the
 * response or its list is null.
 */
package com.youzan.retail.shoppingguide.task

import com.youzan.retail.shoppingguide.bo.PerformanceRankBO
import rx.functions.Func1

internal class AchieveRankMapper : Func1<PerformanceRankBO.Response, List<PerformanceRankBO>?> {

    override fun call(response: PerformanceRankBO.Response?): List<PerformanceRankBO>? {
        return extractRankList(response)
    }

    fun extractRankList(response: PerformanceRankBO.Response?): List<PerformanceRankBO>? {
        return response?.list
    }

    companion object {

        /**
         * Shared instance, since the mapper holds no state.
         */
        val instance = AchieveRankMapper()
    }
}
