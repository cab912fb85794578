package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;
import com.youzan.retail.goods.vo.GoodsSKUVO;

/**
 * Copies the fields of a GoodsSKUDTO that the view object holds (the SKU number as its barcode,
 * the category id as its goodsId, which the detail and the SKU save read as the category, the
 * stock number as its stock count, the last cost price as its cost price); a null DTO gives null.
 */
public class GoodsSKUDTVConverter implements IConverter<GoodsSKUDTO, GoodsSKUVO> {

    @Override
    public GoodsSKUVO convert(GoodsSKUDTO dto) {
        if(null == dto) {
            return null;
        }

        GoodsSKUVO vo = new GoodsSKUVO();
        vo.setSkuId(dto.skuId);
        vo.setSkuName(dto.name);
        vo.setBarcode(dto.skuNo);
        vo.setGoodsId(dto.categoryId);
        vo.setPictureUrl(dto.photoUrl);
        vo.setSpec(dto.specifications);
        vo.setSellChannel(dto.sellChannel);
        vo.setUnit(dto.unit);
        vo.setStockCount(dto.stockNum);
        vo.setCostPrice(dto.lastCostPrice);
        return vo;
    }
}
