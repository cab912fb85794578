package com.youzan.retail.goods.http.task;

import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.http.dto.DeliveryTemplateItemDTO;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class OnlineGoodsTask$9 implements Func1 {
    /**
     * Never returns null: a null response or null items give a new empty list.
     */
    public List<DeliveryTemplateItemDTO> extractTemplateItems(NetCarmenPaginatorDataResponse<DeliveryTemplateItemDTO> response) {
        List<DeliveryTemplateItemDTO> items = null;
        if (response != null) {
            if (response.items != null) {
                // Returns the response's own list, not a copy, so changes to it show in the
                // response.
                items = response.items;
            } else {
                items = new ArrayList<>();
            }
        } else {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public Object call(Object value) {
        return this.extractTemplateItems((NetCarmenPaginatorDataResponse)value);
    }
}
