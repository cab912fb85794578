/*
 * Holds the values for one barcode print job in package-private fields. The single all-arguments
 * constructor is the only place they are set, and code in the same package reads them directly.
 */
package com.youzan.retail.trade.bo;

import android.support.annotation.Keep;

@Keep
public class BarCodePrintBO {
    /**
     * Each argument is stored in the field of the same name. The six numeric values (amount,
     * itemId, measurement, printCount, retailPrice, weight) are all longs.
     */
    public BarCodePrintBO(long amount, long itemId, long measurement, long printCount, long retailPrice, String skuNo, String specifications, String title, String unit, long weight, String orderNo) {
        this.amount = amount;
        this.itemId = itemId;
        this.measurement = measurement;
        this.printCount = printCount;
        this.retailPrice = retailPrice;
        this.skuNo = skuNo;
        this.specifications = specifications;
        this.title = title;
        this.unit = unit;
        this.weight = weight;
        this.orderNo = orderNo;
    }

    long amount;

    /**
     * 商品id
     */
    long itemId;

    long measurement;

    long printCount;

    /**
     * 金额
     */
    long retailPrice;

    String skuNo;

    /**
     * 商品规格
     */
    String specifications;

    /**
     * 商品名称
     */
    String title;

    /**
     * 商品单位，如斤
     */
    String unit;

    /**
     * 重量
     */
    long weight;

    String orderNo;
}
