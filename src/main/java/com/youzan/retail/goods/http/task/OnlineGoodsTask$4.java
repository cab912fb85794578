package com.youzan.retail.goods.http.task;

import rx.functions.Func1;

class OnlineGoodsTask$4 implements Func1 {
    public Boolean toBooleanFlag(Integer integer) {
        // Only exactly 1 gives true; null, 0, 2 or -1 all give false.
        return integer == null ? false : integer == 1;
    }

    @Override
    public Object call(Object value) {
        return this.toBooleanFlag((Integer)value);
    }
}
