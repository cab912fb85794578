/*
 * Exposes prepay functions as router @Call entry points. One passes straight through to
 * discount/points formatting. The other fetches the ToCSign status from PrepayTask on the IO
 * scheduler, turns the ToCSignBO into a JSON string, and delivers it on the Android main thread.
 */
package com.youzan.retail.prepay;

import android.content.Context;
import android.text.SpannableString;

import com.google.gson.Gson;
import com.youzan.retail.prepay.bo.ToCSignBO;
import com.youzan.retail.prepay.service.PrepayTask;
import com.youzan.router.annotation.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteApi {

    @Call
    public static SpannableString formatRightsDesc(Context context, Long discount, Long points) {
        return PrepayUtil.formatDiscountAndPoints(context, discount, points);
    }

    @Call
    public static Observable<String> getToCSignStatus(Long bSignId) {
        // The result is serialized before observeOn, so subscribers on the main thread receive
        // only the JSON string; a new Gson is created for each item.
        return new PrepayTask().getToCSign(bSignId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ToCSignBO, String>() {
                    @Override
                    public String call(ToCSignBO toCSignBO) {
                        return new Gson().toJson(toCSignBO);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public String toString() {
        // Defers to Object's default identity string.
        return super.toString();
    }
}
