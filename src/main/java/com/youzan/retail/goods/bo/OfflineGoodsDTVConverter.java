/*
 * Turns an offline goods DTO into its view object, renaming several fields on the way: kdtId
 * becomes shopId, itemId becomes goodsId, photoUrl becomes imageUrl and avgCostPrice becomes the
 * cost price; a null DTO gives null.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.OfflineGoodsDTO;
import com.youzan.retail.goods.vo.OfflineGoodsVO;

/**
 * Builds the offline goods view object from the DTO; hasCombineModels is true exactly when
 * combineModels is non-null.
 */
public class OfflineGoodsDTVConverter implements IConverter<OfflineGoodsDTO, OfflineGoodsVO> {

    @Override
    public OfflineGoodsVO convert(OfflineGoodsDTO dto) {
        if(null == dto) {
            return null;
        }

        OfflineGoodsVO vo = new OfflineGoodsVO();
        vo.setCategoryId(dto.categoryId);
        vo.setCategoryName(dto.categoryName);
        vo.setShopId(dto.kdtId);
        // The int measurement is cast to long because measureMode takes a long.
        vo.setMeasureMode((long)dto.measurement);
        vo.setTitle(dto.title);
        vo.setImageUrl(dto.photoUrl);
        vo.setSkuNo(dto.skuNo);
        vo.setSkuCenterId(dto.skuCenterId);
        vo.setSpec(dto.specifications);
        vo.setJoinLevelDiscount(dto.joinLevelDiscount);
        vo.setSellType(dto.sellType);
        vo.setGoodsId(dto.itemId);
        vo.setPrice(dto.price);
        vo.setUnit(dto.unit);
        vo.setHasCombineModels(dto.combineModels != null);
        vo.setSellStockCount(dto.sellStockCount);
        // Shelved is true only for isDisplay 1; any other value, such as 0, reads as not shelved,
        // while displayStatus keeps the raw value.
        vo.setShelved(dto.isDisplay == 1);
        vo.setDisplayStatus(dto.isDisplay);
        vo.setCostPrice(dto.avgCostPrice);
        return vo;
    }
}
