package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.goods.http.dto.PointGoodsDTO;

/**
 * Maps a point goods DTO to its database row. A null dto gives null.
 */
public class PointGoodsDTPConverter implements IConverter<PointGoodsDTO, PointGoods> {

    @Override
    public PointGoods convert(PointGoodsDTO dto) {
        PointGoods goods;
        if (dto == null) {
            goods = null;
        } else {
            goods = new PointGoods();
            // The values are boxed through valueOf, so a null getter result throws rather than
            // being stored as null.
            goods.setId(Long.valueOf(dto.getId()));
            goods.setKdtId(Long.valueOf(dto.getKdtId()));
            goods.setGoodsId(Long.valueOf(dto.getGoodsId()));
            goods.setPoints(Long.valueOf(dto.getPoints()));
            goods.setPrice(Long.valueOf(dto.getPrice()));
            goods.setStock(Long.valueOf(dto.getStock()));
            goods.setExchangeLimit(Integer.valueOf(dto.getExchangeLimit()));
            goods.setStatus(Integer.valueOf(dto.getStatus()));
            goods.setCreatedAt(Long.valueOf(dto.getCreatedAt()));
            goods.setUpdatedAt(Long.valueOf(dto.getUpdatedAt()));
            goods.setIsDelete(Integer.valueOf(dto.getIsDelete()));
            goods.setExchangedCount(Long.valueOf(dto.getExchangedCount()));
            goods.setGoodsType(Integer.valueOf(dto.getGoodsType()));
        }
        return goods;
    }
}
