/*
 * Copies a unit DTO into its view object: id to unitId, name to unitName, and the DTO's status
 * into scale; a null DTO gives null.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.GoodsUnitDTO;
import com.youzan.retail.goods.vo.GoodsUnitVO;

public class GoodsUnitDTVConverter implements IConverter<GoodsUnitDTO, GoodsUnitVO> {

    @Override
    public GoodsUnitVO convert(GoodsUnitDTO item) {
        if (null == item) {
            return null;
        }
        GoodsUnitVO goodsUnitVO = new GoodsUnitVO();
        goodsUnitVO.setUnitId(item.id);
        goodsUnitVO.setUnitName(item.name);
        goodsUnitVO.setScale(item.status);
        return goodsUnitVO;
    }
}
