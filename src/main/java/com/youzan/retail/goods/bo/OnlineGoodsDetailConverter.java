/*
 * Turns an online goods detail response into the view object used by the goods screens. convert
 * copies the plain fields and converts the selected groups through OnlineGoodsGroupDTVConverter.
 * The number of stock entries decides the rest: one stock is folded into the goods number and SKU
 * center id, while several build a stock list and a SKU spec list. Each stock's skus field is a
 * JSON string that convertSkus parses with the shared Gson instance. The inner
 * OnlineStockConverter is non-static so it can reach that method and instance, and the picture and
 * leave-word lists are also parsed here from JSON strings.
 */
package com.youzan.retail.goods.bo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsDetailDTO;
import com.youzan.retail.goods.http.dto.OnlineGoodsGroupDTO;
import com.youzan.retail.goods.http.dto.PictureDTO;
import com.youzan.retail.goods.vo.LeaveWordsVo;
import com.youzan.retail.goods.vo.OnlineGoodsDetailVO;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnlineGoodsDetailConverter implements IConverter<OnlineGoodsDetailDTO, OnlineGoodsDetailVO> {

    /**
     * Shared by convertSkus and convert to parse the JSON strings carried inside the DTO; one
     * instance serves every conversion this converter does.
     */
    private Gson gson = new Gson();

    /**
     * 转换OnlineGoodsDetailDTO.stockDTO2VO
     */
    public class OnlineStockConverter implements IConverter<OnlineGoodsDetailDTO.StockDTO, OnlineGoodsDetailVO.StockVO> {

        /**
         * Copies one stock entry field by field, with the sku id becoming kId, and parses the
         * stock's own skus JSON through the outer class, so this converter can only be created
         * from an OnlineGoodsDetailConverter instance.
         */
        @Override
        public OnlineGoodsDetailVO.StockVO convert(OnlineGoodsDetailDTO.StockDTO dto) {
            OnlineGoodsDetailVO.StockVO vo = new OnlineGoodsDetailVO.StockVO();

            vo.shouldPayInCash = dto.shouldPayInCash;
            vo.kId = dto.skuId;
            vo.goodsNo = dto.goodsNo;
            vo.skuUniqueCode = dto.skuUniqueCode;
            vo.skuUniqueType = dto.skuUniqueType;
            vo.price = dto.price;
            vo.stock = dto.stock;
            vo.skus = convertSkus(dto.skus);
            vo.specValueId1 = dto.specValueId1;
            vo.specValueId2 = dto.specValueId2;
            vo.specValueId3 = dto.specValueId3;
            vo.specValueId4 = dto.specValueId4;
            vo.specValueId5 = dto.specValueId5;
            return vo;
        }
    }

    /**
     * Parses a JSON array of SKU spec objects into SKU view objects; elements that are not objects
     * are skipped, and each of k_id, v_id, k and v is set only when present, so a missing key
     * leaves that field at its default. Each call returns a new list, empty when the array is
     * empty.
     */
    @NonNull
    private List<OnlineGoodsDetailVO.OnlineGoodsSkuVO> convertSkus(String skusJson) {
        List<OnlineGoodsDetailVO.OnlineGoodsSkuVO> skuVOList = new ArrayList<>();
        JsonArray skusJsonArray = gson.fromJson(skusJson, JsonArray.class);
        for (int i = 0; i < skusJsonArray.size(); i++) {
            JsonElement jsonElement = skusJsonArray.get(i);
            if (!jsonElement.isJsonObject()) {
                continue;
            }

            JsonObject skuJsonObject = jsonElement.getAsJsonObject();
            OnlineGoodsDetailVO.OnlineGoodsSkuVO skuVO = new OnlineGoodsDetailVO.OnlineGoodsSkuVO();
            JsonElement kIdJsonElement = skuJsonObject.get("k_id");
            if (kIdJsonElement != null) {
                skuVO.kId = kIdJsonElement.getAsLong();
            }
            JsonElement vIdJsonElement = skuJsonObject.get("v_id");
            if (vIdJsonElement != null) {
                skuVO.vId = vIdJsonElement.getAsLong();
            }
            JsonElement keyJsonElement = skuJsonObject.get("k");
            if (keyJsonElement != null) {
                skuVO.key = keyJsonElement.getAsString();
            }
            JsonElement valueJsonElement = skuJsonObject.get("v");
            if (valueJsonElement != null) {
                skuVO.value = valueJsonElement.getAsString();
            }

            // values becomes a map from each key to its value as text, e.g. {"1":"Red"} gives 1 ->
            // Red; anything other than a JSON object leaves values null.
            JsonElement valuesJsonElement = skuJsonObject.get("values");
            if (valuesJsonElement != null && valuesJsonElement.isJsonObject()) {
                skuVO.values = new HashMap<>();
                JsonObject valuesObj = valuesJsonElement.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : valuesObj.entrySet()) {
                    skuVO.values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }

            JsonElement valuesSortedJsonElement = skuJsonObject.get("valuesSorted");
            if (valuesSortedJsonElement != null && valuesSortedJsonElement.isJsonArray()) {
                skuVO.valuesSorted = new ArrayList<>();
                JsonArray valuesSortedObj = valuesSortedJsonElement.getAsJsonArray();
                // Each item is read as an object and only its first entry is kept, so
                // [{"a":"x","b":"y"},{"c":"z"}] yields the pairs a=x and c=z, in array order.
                for (JsonElement item : valuesSortedObj) {
                    Set<Map.Entry<String, JsonElement>> entry = item.getAsJsonObject().entrySet();
                    for (Map.Entry<String, JsonElement> entry1 : entry) {
                        skuVO.valuesSorted.add(new AbstractMap.SimpleEntry<>(entry1.getKey(), entry1.getValue().getAsString()));
                        break;
                    }
                }
            }
            skuVOList.add(skuVO);
        }
        return skuVOList;
    }

    /**
     * 转换OnlineGoodsDetailDTO2VO
     */
    @Override
    public OnlineGoodsDetailVO convert(OnlineGoodsDetailDTO dto) {
        OnlineGoodsDetailVO vo = new OnlineGoodsDetailVO();
        vo.id = dto.id;
        vo.isVirtual = dto.isVirtual;

        // Groups are converted only when present; otherwise selectGroups stays unset rather than
        // empty.
        if (dto.selectedGroups != null) {
            vo.selectGroups = new ArrayList<>();
            OnlineGoodsGroupDTVConverter groupDTVConverter = new OnlineGoodsGroupDTVConverter();
            for (OnlineGoodsGroupDTO groupDTO : dto.selectedGroups) {
                vo.selectGroups.add(groupDTVConverter.convert(groupDTO));
            }
        }

        vo.price = dto.price;
        vo.title = dto.title;
        vo.goodsNo = dto.goodsNo;
        vo.skuCenterId = dto.skuCenterId;
        vo.totalStock = dto.totalStock;
        vo.price = dto.price;
        vo.postage = dto.postage;
        vo.deliveryTemplateId = dto.deliveryTemplateId;
        vo.soldTime = dto.soldTime;
        vo.startSoldTime = dto.startSoldTime;
        vo.joinLevelDiscount = dto.joinLevelDiscount;
        vo.purchaseRight = dto.purchaseRight;
        vo.isDisplay = dto.isDisplay;

        vo.buyUrl = dto.buyUrl;
        vo.alias = dto.alias;
        vo.sellType = dto.sellType;

        // Both lists start empty so callers get non-null lists even when no stocks arrive or only
        // one does.
        vo.stocks = new ArrayList<>();
        vo.skus = new ArrayList<>();
        vo.bizMark = dto.bizMark;
        vo.itemMarkAggregateModel = dto.itemMarkAggregateModel;
        vo.itemSkuMarkAggregateModelList = dto.itemSkuMarkAggregateModelList;

        // stocks
        if (dto.stocks != null) {
            OnlineStockConverter stockDTOVConverter = new OnlineStockConverter();

            // A single stock means there are no spec variants: it only overrides goodsNo and
            // skuCenterId, and stocks and skus stay empty.
            if (dto.stocks.size() == 1) {
                OnlineGoodsDetailDTO.StockDTO stockDTO = dto.stocks.get(0);
                // 如果新的货号为空则不替换
                if (!TextUtils.isEmpty(stockDTO.goodsNo)) {
                    vo.goodsNo = stockDTO.goodsNo;
                }
                // A skuId of zero or below keeps the goods-level skuCenterId.
                if (stockDTO.skuId > 0) {
                    vo.skuCenterId = stockDTO.skuId;
                }
            } else if (dto.stocks.size() > 1) {
                // With several stocks, the first entry is used only as the source of the SKU spec
                // list and is not added to stocks; the stock rows start at index 1.
                vo.skus.addAll(convertSkus(dto.stocks.get(0).skus));

                // Maps a spec-value key to its goodsSkuId so each stock row can be matched to its
                // measurement item; if two items share a key, the later one wins.
                HashMap<String, Long> goodsSkuIdsMap = new HashMap<>();
                if (dto.itemMeasModel != null && dto.itemMeasModel.itemMeasList != null) {
                    for (OnlineGoodsDetailDTO.ItemMeasListItem item : dto.itemMeasModel.itemMeasList) {
                        // The five spec value ids joined with underscores, e.g. 11, 12, 0, 0, 0
                        // gives "11_12_0_0_0"; it must be built exactly like the stock key below
                        // or no row will match.
                        String key = item.specValueId1 + "_" + item.specValueId2 + "_" + item.specValueId3 + "_"
                                + item.specValueId4 + "_" + item.specValueId5;
                        goodsSkuIdsMap.put(key, item.goodsSkuId);
                    }
                }
                for (int index = 1; index < dto.stocks.size(); index++) {
                    OnlineGoodsDetailVO.StockVO stock = stockDTOVConverter.convert(dto.stocks.get(index));
                    vo.stocks.add(stock);

                    String key = stock.specValueId1 + "_" + stock.specValueId2 + "_" + stock.specValueId3 + "_"
                            + stock.specValueId4 + "_" + stock.specValueId5;
                    // Rows with no matching measurement item keep their default goodsSkuId.
                    if (goodsSkuIdsMap.containsKey(key)) {
                        stock.goodsSkuId = goodsSkuIdsMap.get(key);
                    }
                }
            }
        }

        // Level ids and texts are filled in step, so the same index in both lists refers to one
        // level; the tag lists below follow the same rule.
        if (dto.umpLevelInfos != null) {
            vo.umpLevelIds = new ArrayList<>();
            vo.umpLevelTexts = new ArrayList<>();
            for (OnlineGoodsDetailDTO.UmpLevelInfo umpLevelInfo : dto.umpLevelInfos) {
                vo.umpLevelIds.add(umpLevelInfo.levelId);
                vo.umpLevelTexts.add(umpLevelInfo.levelName);
            }
        }

        if (dto.umpTagInfos != null) {
            vo.umpTagIds = new ArrayList<>();
            vo.umpTagTexts = new ArrayList<>();
            for (OnlineGoodsDetailDTO.UmpTagInfo umpTagInfo : dto.umpTagInfos) {
                vo.umpTagIds.add(umpTagInfo.tagId);
                vo.umpTagTexts.add(umpTagInfo.tagName);
            }
        }

        if (dto.virtualExtral != null) {
            vo.virtualExtral = new OnlineGoodsDetailVO.VirtualExtralModel();
            vo.virtualExtral.itemValidityStart = dto.virtualExtral.itemValidityStart;
            vo.virtualExtral.itemValidityEnd = dto.virtualExtral.itemValidityEnd;
            vo.virtualExtral.holidaysAvailable = dto.virtualExtral.holidaysAvailable;
            vo.virtualExtral.effectiveType = dto.virtualExtral.effectiveType;
            vo.virtualExtral.effectiveDelayHours = dto.virtualExtral.effectiveDelayHours;
            vo.virtualExtral.itemId = dto.virtualExtral.itemId;
        }

        if (dto.deliveryTemplateInfo != null) {
            vo.deliveryTemplateInfo = dto.deliveryTemplateInfo;
        }

        // Pictures are parsed only from a non-empty JSON string; otherwise pictures is left unset.
        if (!TextUtils.isEmpty(dto.picture)) {
            vo.pictures = gson.<List<PictureDTO>>fromJson(dto.picture, new TypeToken<List<PictureDTO>>() {
            }.getType());
        }

        if (dto.itemMeasModel != null) {
            vo.itemWeight = dto.itemMeasModel.itemWeight;
        }

        // messages is never left unset: an empty or null string gives an empty list.
        if (!TextUtils.isEmpty(dto.messages)) {
            List<LeaveWordsVo> leaveWordsVos = gson.fromJson(dto.messages, new TypeToken<List<LeaveWordsVo>>() {}.getType());
            vo.messages = leaveWordsVos;
        } else {
            vo.messages = new ArrayList<>();
        }
        return vo;
    }
}
