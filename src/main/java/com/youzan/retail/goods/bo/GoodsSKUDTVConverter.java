package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;
import com.youzan.retail.goods.vo.GoodsSKUVO;

/**
 * Copies the fields of a GoodsSKUDTO one to one into the view object; a null DTO gives null.
 */
public class GoodsSKUDTVConverter implements IConverter<GoodsSKUDTO, GoodsSKUVO> {

    @Override
    public GoodsSKUVO convert(GoodsSKUDTO dto) {
        if(null == dto) {
            return null;
        }

        GoodsSKUVO vo = new GoodsSKUVO();
        vo.setSkuId(dto.skuId);
        vo.setName(dto.name);
        vo.setSkuNo(dto.skuNo);
        vo.setCategoryId(dto.categoryId);
        vo.setPhotoUrl(dto.photoUrl);
        vo.setSpecifications(dto.specifications);
        vo.setStockNum(dto.stockNum);
        vo.setSellStockCount(dto.sellStockCount);
        vo.setSellChannel(dto.sellChannel);
        vo.setUnit(dto.unit);
        vo.setLastCostPrice(dto.lastCostPrice);
        vo.setDefaultVendorName(dto.defaultVendorName);
        vo.setDefaultVendorId(dto.defaultVendorId);
        return vo;
    }
}
