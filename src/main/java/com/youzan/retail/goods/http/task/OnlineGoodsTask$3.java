package com.youzan.retail.goods.http.task;

import rx.functions.Func1;

class OnlineGoodsTask$3 implements Func1 {
    /**
     * Maps null to false so subscribers never get a null Boolean.
     */
    public Boolean booleanOrFalse(Boolean b) {
        b = b == null ? false : b;
        return b;
    }

    @Override
    public Object call(Object value) {
        return this.booleanOrFalse((Boolean)value);
    }
}
