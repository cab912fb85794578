package com.youzan.retail.goods.http.task;

import com.youzan.retail.goods.http.response.OnlineCreateGroupResponse;

import rx.functions.Func1;

class OnlineGoodsTask$6 implements Func1 {
    /**
     * A group counts as created only when a response exists and its id is above zero.
     */
    public Boolean isGroupCreated(OnlineCreateGroupResponse response) {
        boolean yes = false;
        if (response != null) {
            // An id of 0 or below is treated as not created.
            if (response.id > 0) {
                yes = true;
            }
        }
        return yes;
    }

    @Override
    public Object call(Object value) {
        return this.isGroupCreated((OnlineCreateGroupResponse)value);
    }
}
