package com.youzan.retail.sub.comm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.sub.vo.SubContentVO;

import rx.Observable;
import rx.functions.Func1;

class SubCacheTask$2 implements Func1 {

    SubCacheTask$2() {
    }

    /**
     * A null or empty string yields null, not an empty Observable. Any other string is parsed as
     * SubContentVO, and its sub7Content.idel is emitted as one item.
     */
    public Observable<SubContentVO.SubContentDetail> toDetailsObservable(String dt) {
        return TextUtils.isEmpty(dt) ? null
                : Observable.just(new Gson().fromJson(dt, SubContentVO.class).sub7Content.idel);
    }

    @Override
    public Object call(Object o) {
        return toDetailsObservable((String) o);
    }
}
