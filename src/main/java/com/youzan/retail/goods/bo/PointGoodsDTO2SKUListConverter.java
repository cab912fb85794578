package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.goods.http.dto.PointGoodsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds database SKU rows from the point goods DTO. It returns null, not an empty list, when the
 * dto or its sku list is null or empty, or every entry is null. Null beans are skipped.
 */
public class PointGoodsDTO2SKUListConverter implements IConverter<PointGoodsDTO, List<PointGoodsSKU>> {

    @Override
    public List<PointGoodsSKU> convert(PointGoodsDTO dto) {
        List<PointGoodsSKU> skuList = null;
        if (dto != null && dto.getSkuList() != null && !dto.getSkuList().isEmpty()) {
            for (PointGoodsDTO.PointSKUBean bean : dto.getSkuList()) {
                if (bean != null) {
                    PointGoodsSKU sku = new PointGoodsSKU();
                    // Each value is boxed with valueOf, so a getter returning null fails here with
                    // a NullPointerException.
                    sku.setId(Long.valueOf(bean.getId()));
                    sku.setKdtId(Long.valueOf(bean.getKdtId()));
                    sku.setStatus(Integer.valueOf(bean.getStatus()));
                    sku.setGoodsId(Long.valueOf(bean.getGoodsId()));
                    sku.setSkuId(Long.valueOf(bean.getSkuId()));
                    sku.setPoints(Long.valueOf(bean.getPoints()));
                    sku.setPrice(Long.valueOf(bean.getPrice()));
                    sku.setStock(Long.valueOf(bean.getStock()));
                    sku.setCreatedAt(Long.valueOf(bean.getCreatedAt()));
                    sku.setUpdatedAt(Long.valueOf(bean.getUpdatedAt()));
                    sku.setPointGoodsId(Long.valueOf(bean.getPointGoodsId()));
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
