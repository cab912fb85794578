/*
 * Turns a Boolean into an Observable<Boolean> that says whether the new value-card flow applies.
 * It gets the answer either by asking the router for the recharge version or by answering true
 * straight away. On a lookup error it posts the failure to the view model's newValueCardCheck and
 * emits null, which RequestPrepayOrderFunc.requestPrepayOrder skips when posting.
 */
package com.youzan.retail.prepay.vm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.ValueCardVersionRouteBO;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.functions.Func1;

class CheckValueCardVersionFunc implements Func1 {

    boolean needsVersionCheck;

    PrepayVM vm;

    @Override
    public Object call(Object o) {
        // Raw Func1 entry point; the argument must be a Boolean or the cast throws.
        return checkValueCardVersion((Boolean) o);
    }

    public Observable<Boolean> checkValueCardVersion(Boolean needsCheckVersion) {
        // The branch is chosen by this field; the method's argument is not read.
        if (needsVersionCheck) {
            Observable<String> versionResult = (Observable<String>) Navigator.invokeMethod("get_recharge_version");
            return versionResult.map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    ValueCardVersionRouteBO versionApi = null;
                    // A null or empty reply skips parsing, so versionApi stays null and the result
                    // falls back to true.
                    if (!TextUtils.isEmpty(s)) {
                        versionApi = new Gson().fromJson(s, ValueCardVersionRouteBO.class);
                    }
                    Boolean isNewValueCard;
                    if (versionApi == null) {
                        isNewValueCard = true;
                    } else {
                        // The route path is saved in settings before the flag is worked out, so it
                        // is stored even when the flag comes out false.
                        RetailSettings.setValue(RetailSettings.memberValueCardRoute, versionApi.routePath);
                        isNewValueCard = ValueCardVersionRouteBO.isNewValueCard(versionApi.routePath);
                    }
                    return isNewValueCard;
                }
            }).onErrorReturn(new Func1<Throwable, Boolean>() {
                @Override
                public Boolean call(Throwable throwable) {
                    vm.newValueCardCheck.postValue(LiveResult.<Boolean>failure(throwable));
                    // a null result means the version could not be determined
                    return null;
                }
            });
        } else {
            return Observable.just(true);
        }
    }
}
