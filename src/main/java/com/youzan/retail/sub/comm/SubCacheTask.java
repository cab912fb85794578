/*
 * Provides two Rx Func1 adapters for JSON strings. DetailsMapper parses a string into a
 * SubContentVO and emits its sub7Content.idel detail, and NotNullFilter lets only non-null details
 * through. Each call method casts its raw Object argument and hands it to the typed helper.
 */
package com.youzan.retail.sub.comm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.sub.vo.SubContentVO;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds two package-private Rx functions: NotNullFilter and DetailsMapper.
 */
public class SubCacheTask {

    static class NotNullFilter implements Func1 {

        NotNullFilter() {
        }

        public Boolean isNotNull(SubContentVO.SubContentDetail dt) {
            return Boolean.valueOf(dt != null);
        }

        @Override
        public Object call(Object o) {
            return isNotNull((SubContentVO.SubContentDetail) o);
        }
    }

    static class DetailsMapper implements Func1 {

        DetailsMapper() {
        }

        public Observable<SubContentVO.SubContentDetail> toDetailsObservable(String dt) {
            // An empty or null string gives a null result instead of an Observable. Otherwise a
            // fresh Gson parses the whole payload, and only the nested idel detail is emitted.
            return TextUtils.isEmpty(dt) ? null
                    : Observable.just(new Gson().fromJson(dt, SubContentVO.class).sub7Content.idel);
        }

        @Override
        public Object call(Object o) {
            return toDetailsObservable((String) o);
        }
    }
}
