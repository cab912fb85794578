/*
 * Product kinds with int codes: 1 general, 2 entered by hand without a code, 3 gift;
 * getProductTypeValue returns the code.
 */
package com.youzan.retail.sale.enums;

import android.support.annotation.Keep;

/**
 * 商品类型
 */
@Keep
public enum ProductType {

    /**
     * 普通商品
     */
    GENERAL(1),

    /**
     * 手动录入商品
     */
    NO_CODE(2),

    /**
     * 赠品
     */
    GIFT(3),;

    ProductType(int productType) {
        this.productType = productType;
    }

    private int productType;

    public int getProductTypeValue() {
        return productType;
    }

}
