/*
 * Expands one goods DTO into one SKU entity per SKU model. Each model supplies its own code,
 * price, ids and spec values, while the created and updated times, kdtId and the pinyin sort name
 * of the title come from the goods, so every SKU of one goods shares them.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.PinyinUtil;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.http.dto.GoodsDTO;

import java.util.ArrayList;
import java.util.List;

public class GoodsDTO2SKUListConverter implements IConverter<GoodsDTO, List<SKU>> {

    @Override
    public List<SKU> convert(GoodsDTO goodsDTO) {
        if (null == goodsDTO || null == goodsDTO.getItem_sku_models()
                || goodsDTO.getItem_sku_models().isEmpty()) {
            return null;
        }
        // The list is created only at the first non-null model, so a DTO whose models are all null
        // returns null, the same as a missing or empty model list.
        List<SKU> skuList = null;
        for (GoodsDTO.ItemSkuModelsBean item : goodsDTO.getItem_sku_models()) {
            if (null == item) {
                continue;
            }
            SKU sku = new SKU();
            sku.setCreateTime(goodsDTO.getCreated_time());
            sku.setUpdateTime(goodsDTO.getUpdate_time());
            sku.setKdtId(goodsDTO.getKdt_id());
            sku.setCode(item.getCode());
            sku.setPrice(item.getPrice());
            sku.setItemId(item.getItem_id());
            sku.setS1(item.getS1());
            sku.setS2(item.getS2());
            sku.setS3(item.getS3());
            sku.setSku(item.getSku());
            sku.setSkuId(item.getSku_id());

            sku.setSortName(PinyinUtil.getPinyin(BaseApp.get(), goodsDTO.getTitle()));
            if (null == skuList) {
                skuList = new ArrayList<>();
            }
            skuList.add(sku);
        }
        return skuList;
    }
}
