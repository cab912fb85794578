package com.youzan.retail.goods.http.task;

import rx.functions.Func1;

class OnlineGoodsTask$8 implements Func1 {
    public Boolean isPositive(Integer integer) {
        // Null, zero and negatives give false; only values above zero give true.
        return integer == null ? false : integer > 0;
    }

    @Override
    public Object call(Object value) {
        return this.isPositive((Integer)value);
    }
}
