/*
 * Exposes the staff list from GoalTask.getSalersWithCache under the router key GET_ACHIEVE_SALERS,
 * re-encoded by Gson so callers receive a JSON string rather than typed objects.
 */
package com.youzan.retail.shoppingguide;

import com.google.gson.Gson;
import com.youzan.retail.shoppingguide.bo.StaffItemBO;
import com.youzan.retail.shoppingguide.task.GoalTask;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc 远程调用api
 */
public class RemoteApi {

    @Call("GET_ACHIEVE_SALERS")
    public static Observable<String> getAchieveSalers() {
        return new GoalTask().getSalersWithCache().map(new Func1<List<StaffItemBO>, String>() {
            @Override
            public String call(List<StaffItemBO> staffItemBOS) {
                // A new Gson is built for each emission; a null list becomes the JSON text null.
                return new Gson().toJson(staffItemBOS);
            }
        });
    }

}
