package com.youzan.retail.sub.comm;

import com.youzan.retail.sub.vo.SubContentVO;

import rx.functions.Func1;

/**
 * Rx predicate that passes only non-null SubContentDetail items. Any other element type fails the
 * cast in call.
 */
class SubCacheTask$1 implements Func1 {

    SubCacheTask$1() {
    }

    public Boolean isNotNull(SubContentVO.SubContentDetail dt) {
        return Boolean.valueOf(dt != null);
    }

    @Override
    public Object call(Object o) {
        return isNotNull((SubContentVO.SubContentDetail) o);
    }
}
