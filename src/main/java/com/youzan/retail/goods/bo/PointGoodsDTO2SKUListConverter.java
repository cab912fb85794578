/*
 * Turns the SKU entries of a points goods response into database SKU records, one per non-null
 * entry, boxing each numeric field for the record's setters.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.goods.http.dto.PointGoodsDTO;

import java.util.ArrayList;
import java.util.List;

public class PointGoodsDTO2SKUListConverter implements IConverter<PointGoodsDTO, List<PointGoodsSKU>> {

    @Override
    public List<PointGoodsSKU> convert(PointGoodsDTO dto) {
        // The list is created on the first non-null entry, so the result is null, not empty, when
        // dto is null, its list is null or empty, or every entry is null; callers must check for
        // null.
        List<PointGoodsSKU> skuList = null;
        if (dto != null && dto.getSkuList() != null && !dto.getSkuList().isEmpty()) {
            for (PointGoodsDTO.PointSKUBean bean : dto.getSkuList()) {
                if (bean != null) {
                    PointGoodsSKU sku = new PointGoodsSKU();
                    sku.setId(Long.valueOf(bean.getId()));
                    sku.setKdtId(Long.valueOf(bean.getKdtId()));
                    sku.setIsActive(Integer.valueOf(bean.getIsActive()));
                    sku.setSkuId(Long.valueOf(bean.getSkuId()));
                    sku.setPointsPrice(Long.valueOf(bean.getPointsPrice()));
                    sku.setRemainPrice(Long.valueOf(bean.getRemainPrice()));
                    sku.setTotalNum(Long.valueOf(bean.getTotalNum()));
                    sku.setExchangeNum(Long.valueOf(bean.getExchangeNum()));
                    sku.setCreateTime(Long.valueOf(bean.getCreateTime()));
                    sku.setUpdateTime(Long.valueOf(bean.getUpdateTime()));
                    // The entry's points goods id becomes the record's pointGoodsId, which links
                    // each SKU to its parent points goods row.
                    sku.setPointGoodsId(Long.valueOf(bean.getPointsGoodsId()));
                    sku.setIsDelete(Integer.valueOf(bean.getIsDelete()));

                    if (skuList == null) {
                        skuList = new ArrayList<>();
                    }
                    skuList.add(sku);
                }
            }
        }
        return skuList;
    }
}
