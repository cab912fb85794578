package com.youzan.retail.goods.http.task;

import com.youzan.retail.goods.bo.OnlineGoodsDetailConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsDetailDTO;
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO;

import rx.functions.Func1;

/**
 * Converts a detail DTO into its view object with a new converter each call.
 */
class OnlineGoodsTask$10 implements Func1 {
    public OnlineGoodsDetailVO toDetailVO(OnlineGoodsDetailDTO onlineGoodsDetailDTO) {
        // A null DTO is passed straight to the converter, whose null handling decides the result.
        return new OnlineGoodsDetailConverter().convert(onlineGoodsDetailDTO);
    }

    @Override
    public Object call(Object value) {
        return this.toDetailVO((OnlineGoodsDetailDTO)value);
    }
}
