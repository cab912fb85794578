/*
 * Turns a goods search reply, which is a JSON array, into result entries. Each entry also carries
 * spec, price, unit and an optional time-limited discounted price, and the prices are formatted
 * with the unit for display. Every entry keeps the element's raw JSON as its meta and takes its
 * title through the base class.
 */
package com.youzan.retail.scanner.vo;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.youzan.retail.common.base.utils.AmountUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class GoodsSearchResultVO extends SearchResultVO implements Serializable {

    private static final String TAG = GoodsSearchResultVO.class.getSimpleName();

    private String spec;
    private boolean isTLD; // 是否是限时低价
    /**
     * A Long, so null means no offer; getDisCountPrice then returns null.
     */
    private Long disCountPrice; // 折扣后价格
    private Long price;
    private String unit;

    public GoodsSearchResultVO(String meta
            , String title) {
        super(meta, title);
    }

    /**
     * @param JsonStr 搜索后的json字符串
     * @return 转换后的List
     * @throws JsonSyntaxException
     */
    public static List<SearchResultVO> fromGoods(@NonNull String JsonStr) throws JsonSyntaxException {
        List<SearchResultVO> result;
        try {
            JsonArray json = parser.parse(JsonStr).getAsJsonArray();
            result = new ArrayList<>(json.size());
            for (JsonElement item : json) {
                JsonObject subItem = item.getAsJsonObject();
                // Each element is expected to carry title, spec, price and unit.
                final String title = subItem.get("title").getAsString();
                final String meta = item.toString();
                GoodsSearchResultVO searchResultVO = new GoodsSearchResultVO(meta, title);
                searchResultVO.setSpec(subItem.get("spec").getAsString());
                searchResultVO.setPrice(subItem.get("price").getAsLong());
                searchResultVO.unit = subItem.get("unit").getAsString();
                // When timeLimitedActivity is absent or JSON null, isTLD stays false and
                // disCountPrice stays null.
                JsonElement onSale = subItem.get("timeLimitedActivity");
                if (onSale != null && !onSale.isJsonNull()) {
                    JsonObject offer = onSale.getAsJsonObject();
                    searchResultVO.setTLD(true);
                    searchResultVO.setDisCountPrice(offer.get("discountedPrice").getAsLong());
                }
                result.add(searchResultVO);
            }
        } catch (JsonSyntaxException e) {
            // A reply that is not valid JSON yields an empty list instead of an exception.
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Returns null when no price is set. Otherwise it returns the formatted amount, with /unit
     * appended when unit is non-empty: price 1250 and unit kg give the formatted 1250 followed by
     * /kg.
     */
    public String priceAppendUnit() {
        return price == null ? null :
                TextUtils.isEmpty(unit) ? AmountUtil.formatAmountString(String.valueOf(price))
                        : String.format("%s/%s", AmountUtil.formatAmountString(String.valueOf(price)), unit);
    }

    /**
     * Uses the same format as priceAppendUnit but for the discounted price, so it stays null for
     * items without a time-limited offer.
     */
    public String getDisCountPrice() {
        return disCountPrice == null ? null :
                TextUtils.isEmpty(unit) ? AmountUtil.formatAmountString(String.valueOf(disCountPrice))
                        : String.format("%s/%s", AmountUtil.formatAmountString(String.valueOf(disCountPrice)), unit);
    }

    /**
     * Returns the raw value without formatting; an unset price gives the text "null".
     */
    public String getPrice() {
        return String.valueOf(price);
    }

    public String getSpec() {
        return spec;
    }

    public boolean isTLD() {
        return isTLD;
    }

    public void setDisCountPrice(long disCountPrice) {
        this.disCountPrice = disCountPrice;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTLD(boolean TLD) {
        isTLD = TLD;
    }
}
