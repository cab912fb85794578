/*
 * Loads the staff list and achievement detail through GoalService as RxJava observables, and
 * NetCarmenObjectTransformer unwraps each response. getSalersWithCache fetches the staff list over
 * the network when online. When offline it reads a JSON copy kept in RetailSettings under
 * "shopping_guide_list". Any non-null list it emits is written back to that key, so the cache
 * holds the last list seen.
 */
package com.youzan.retail.shoppingguide.task

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.youzan.retail.common.NetworkManager
import com.youzan.retail.common.RetailSettings
import com.youzan.retail.common.http.NetFactory
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse
import com.youzan.retail.shoppingguide.bo.AchieveDetailBO
import com.youzan.retail.shoppingguide.bo.StaffItemBO
import com.youzan.retail.shoppingguide.constants.ShopType
import com.youzan.retail.shoppingguide.service.GoalService
import rx.Observable
import java.util.Calendar
import java.util.Date

class GoalTask {

    companion object {

        /**
         * Builds the date parameter for the detail request in the default time zone. For a date on
         * the 15th of the third month, type 32 gives "YYYY-03-01 00:00:00" and type 33 gives
         * "YYYY-03-15 00:00:00".
         */
        private fun formatDateParam(type: Long, date: Date): String {
            var day = ""
            val cal = Calendar.getInstance()
            cal.time = date
            val year = cal.get(Calendar.YEAR)
            // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12 for the %02d field.
            val month = cal.get(Calendar.MONTH) + 1
            val today = cal.get(Calendar.DAY_OF_MONTH)

            // 32 uses the first day of the month, 33 the given day; other types send an empty date
            when (type) {
                32L -> day = String.format("%d-%02d-%02d 00:00:00", year, month, 1)
                33L -> day = String.format("%d-%02d-%02d 00:00:00", year, month, today)
            }
            return day
        }
    }

    fun fetchStaffList(): Observable<List<StaffItemBO>> {
        return NetFactory.createService(GoalService::class.java).getStaffItems().compose(NetCarmenObjectTransformer<NetCarmenObjectResponse<List<StaffItemBO>>, List<StaffItemBO>>()) as Observable<List<StaffItemBO>>
    }

    fun fetchAchieveDetail(type: Long, date: Date): Observable<AchieveDetailBO> {
        // The shop type label and the formatted date are the two request parameters; types other
        // than 32 and 33 send an empty date.
        return NetFactory.createService(GoalService::class.java).getAchieveDetail(ShopType.toLabel(type),
                formatDateParam(type, date)).compose(NetCarmenObjectTransformer<NetCarmenObjectResponse<AchieveDetailBO>, AchieveDetailBO>()) as Observable<AchieveDetailBO>
    }

    fun getSalersWithCache(): Observable<List<StaffItemBO>?> {
        // Connectivity is checked when this method is called, not when the observable is
        // subscribed, so a stored observable keeps that first answer.
        return Observable.just(NetworkManager.getInstance().isNetworkAvailable())
                .flatMap { online ->
                    if (online) {
                        return@flatMap fetchStaffList()
                    }
                    val json = RetailSettings.getString("shopping_guide_list")
                    if (TextUtils.isEmpty(json)) {
                        // A missing or empty cache emits null instead of an error, so subscribers
                        // must accept a null list.
                        return@flatMap Observable.just<List<StaffItemBO>>(null)
                    } else {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // can build StaffItemBO objects.
                        val listType = object : TypeToken<ArrayList<StaffItemBO>>() {

                        }.type
                        val processList = Gson().fromJson<List<StaffItemBO>>(json, listType)
                        return@flatMap Observable.just(processList)
                    }
                }
                .map { list ->
                    if (list != null) {
                        // This also runs on the cache path and then rewrites the same data.
                        RetailSettings.setValue("shopping_guide_list", Gson().toJson(list))
                    }
                    list
                }
    }
}
