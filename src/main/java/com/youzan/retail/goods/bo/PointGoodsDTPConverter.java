/*
 * Turns a points goods response into one database record, renaming fields on the way: id becomes
 * pointGoodsId, startAt and endAt become the start and end times, and buyLimit becomes
 * limitPerPerson.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.PointGoods;
import com.youzan.retail.goods.http.dto.PointGoodsDTO;

public class PointGoodsDTPConverter implements IConverter<PointGoodsDTO, PointGoods> {

    @Override
    public PointGoods convert(PointGoodsDTO dto) {
        PointGoods goods;
        // A null response gives null instead of an empty record.
        if (dto == null) {
            goods = null;
        } else {
            goods = new PointGoods();
            goods.setPointGoodsId(Long.valueOf(dto.getId()));
            goods.setKdtId(Long.valueOf(dto.getKdtId()));
            goods.setGoodsId(Long.valueOf(dto.getGoodsId()));
            // pointsType is cast to int before boxing, so a wider value is narrowed.
            goods.setPointsType(Integer.valueOf((int) dto.getPointsType()));
            goods.setStartTime(Long.valueOf(dto.getStartAt()));
            goods.setEndTime(Long.valueOf(dto.getEndAt()));
            goods.setLimitPerPerson(Integer.valueOf(dto.getBuyLimit()));
            goods.setCreateTime(Long.valueOf(dto.getCreateTime()));
            goods.setUpdateTime(Long.valueOf(dto.getUpdatedTime()));
            goods.setIsDelete(Integer.valueOf(dto.getIsDelete()));
        }
        return goods;
    }
}
